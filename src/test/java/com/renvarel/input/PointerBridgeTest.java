/*
 * Tests PointerBridge, which an activity installs on its game view so that mouse events there are
 * kept as (x, y, buttons, scroll) groups of four floats and later drained as one array. The tests
 * check that x and y are divided by the view's width and height, that touchscreen events go
 * unhandled, and that a zero-size view stores nothing. They also check which view install picks
 * and that the newest event is overwritten once the buffer is full.
 */
package com.renvarel.input;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.util.Log;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerGameActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PointerBridgeTest {
    /**
     * FieldHolder declares mSurfaceView, so in GameViewInField the field sits one class above the
     * runtime type, and install must look past it.
     */
    public static class FieldHolder extends Activity {
        SurfaceView mSurfaceView;
    }

    public static class GameViewInField extends FieldHolder {}

    /** A one-pointer mouse event. */
    public static MotionEvent mouse(int action, float x, float y, int buttons, float vscroll) {
        PointerCoords coords = new PointerCoords();
        coords.x = x;
        coords.y = y;
        coords.setAxisValue(AXIS_VSCROLL, vscroll);
        // One pointer with default properties, mouse source and the given button state; the
        // remaining arguments are zero or one.
        return obtain(0, 0, action, 1, new PointerProperties[] {new PointerProperties()}, new PointerCoords[] {coords},
                0, buttons, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    @Before
    public void emptyBuffer() {
        // The buffer is static and shared across tests, so each test starts by emptying it.
        PointerBridge.drain();
    }

    private static <T extends Activity> T started(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The launcher's game view, with the bridge installed as the scripts do, at 200 x 100. */
    private static View installedGameView() {
        UnityPlayerGameActivity activity = started(UnityPlayerGameActivity.class);
        PointerBridge.install(activity);
        // The first child of the content frame is the view the activity passed to setContentView.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // A width of 200 and height of 100 are the divisors for stored x and y.
        view.layout(0, 0, 200, 100);
        return view;
    }

    /** Lays the view out at 200 x 100 and tells whether a mouse scroll on it was stored. */
    private static boolean stores(View view) {
        view.layout(0, 0, 200, 100);
        // One stored scroll yields exactly four floats, and the event must also be reported as
        // handled.
        return view.dispatchGenericMotionEvent(mouse(ACTION_SCROLL, 0, 0, 0, 1)) && PointerBridge.drain().length == 4;
    }

    @Test
    public void mouseEventsAreStoredAndDrainedOthersPassedOn() {
        View view = installedGameView();
        // Hover at (50, 25) stores 0.25, 0.25, 0, 0: its vscroll of 2 is not kept, unlike the
        // scroll event's -1.
        assertTrue(view.dispatchGenericMotionEvent(mouse(ACTION_HOVER_MOVE, 50, 25, 0, 2)));
        assertTrue(view.dispatchTouchEvent(mouse(ACTION_DOWN, 100, 50, BUTTON_PRIMARY, 0)));
        assertTrue(view.dispatchGenericMotionEvent(mouse(ACTION_SCROLL, 200, 100, 0, -1)));
        MotionEvent touch = obtain(0, 0, ACTION_DOWN, 10, 10, 0);
        touch.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        // A touchscreen event is neither handled nor stored.
        assertFalse(view.dispatchTouchEvent(touch));
        assertArrayEquals(new float[] {0.25f, 0.25f, 0, 0, 0.5f, 0.5f, 1, 0, 1, 1, 0, -1}, PointerBridge.drain(), 0);
        // Draining empties the buffer, so a second drain returns an empty array.
        assertEquals(0, PointerBridge.drain().length);

        // With zero width and height, the scroll is neither handled nor stored.
        view.layout(0, 0, 0, 0);
        assertFalse(view.dispatchGenericMotionEvent(mouse(ACTION_SCROLL, 10, 10, 0, 1)));
        assertEquals(0, PointerBridge.drain().length);
    }

    @Test
    public void installFindsTheFieldUpTheClassChainElseTheFirstSurfaceViewElseNothing() {
        GameViewInField withField = started(GameViewInField.class);
        SurfaceView inContent = new SurfaceView(withField);
        withField.setContentView(inContent);
        withField.mSurfaceView = new SurfaceView(withField);
        PointerBridge.install(withField);
        assertTrue(stores(withField.mSurfaceView));
        // Only the field's view gets the bridge, not the content view.
        assertFalse(stores(inContent));

        Activity plain = started(Activity.class);
        FrameLayout nested = new FrameLayout(plain), root = new FrameLayout(plain);
        SurfaceView first = new SurfaceView(plain), second = new SurfaceView(plain);
        nested.addView(new TextView(plain));
        nested.addView(first);
        root.addView(nested);
        root.addView(second);
        plain.setContentView(root);
        // With no such field, install takes the first SurfaceView in child order, entering nested
        // groups before later siblings, so first beats second.
        PointerBridge.install(plain);
        assertTrue(stores(first));
        assertFalse(stores(second));

        Activity none = started(Activity.class);
        none.setContentView(new TextView(none));
        PointerBridge.install(none);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Renvarel");
        // With no SurfaceView, install logs a warning under "Renvarel". The last entry is checked
        // because earlier installs in this test may log too.
        assertEquals(Log.WARN, logs.get(logs.size() - 1).type);
    }

    @Test
    public void pastTheCapTheLatestEventIsOverwritten() {
        View view = installedGameView();
        // 300 scrolls with x = i on a 200-wide view, against a cap of 256 events.
        for (int i = 0; i < 300; i++) view.dispatchGenericMotionEvent(mouse(ACTION_SCROLL, i, 0, 0, 1));
        float[] out = PointerBridge.drain();
        assertEquals(256 * 4, out.length);
        // Slots 0 to 254 keep events 0 to 254 in order; here slot 254 reads 254 / 200 = 1.27.
        assertEquals(254 / 200f, out[254 * 4], 0);
        // The last slot was overwritten by each later event, ending with event 299.
        assertEquals(299 / 200f, out[255 * 4], 0);
    }
}
