// Stand-in for the engine's game activity: it shows one SurfaceView, held in mSurfaceView as the
// engine's is, where the engine would render the game and run its scripts.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;

public class UnityPlayerGameActivity extends Activity {
    protected SurfaceView mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new SurfaceView(this);
        setContentView(mSurfaceView);
    }
}
