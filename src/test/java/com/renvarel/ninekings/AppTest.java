/*
 * Checks that the app's label and icon come from its string and mipmap resources. It then resolves
 * the launcher activity from the launch intent and confirms it is not finishing after setup.
 */
package com.renvarel.ninekings;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void applicationShowsItsNameAndIconAndTheLauncherStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.app_name), app.getPackageManager().getApplicationLabel(app.getApplicationInfo()));
        assertEquals(R.mipmap.app_icon, app.getApplicationInfo().icon);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by name, so the test starts whichever activity the launch intent
        // names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertFalse(Robolectric.buildActivity(launcher, launch).setup().get().isFinishing());
    }
}
