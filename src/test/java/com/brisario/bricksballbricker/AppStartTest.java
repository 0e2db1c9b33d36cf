/*
 * Checks start-up the way the launcher does it: the manifest's Application must be mApp, and the
 * activity named by the launch intent must be the one swipebrickking.mAct points to once it is
 * created.
 */
package com.brisario.bricksballbricker;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evvolia.swipebrick2.swipebrickking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does: the Application from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsTheAppAndItsLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the resolved launch intent, not named here, so the test
        // follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        System.out.println("Started " + app.getClass().getName() + ", then " + activity.getClass().getName());
        assertTrue(app instanceof mApp);
        // swipebrickking.onCreate stores itself in mAct, so this holds only if the launcher is
        // that activity.
        assertSame(activity, swipebrickking.mAct);
    }
}
