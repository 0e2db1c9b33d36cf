/*
 * Feeds pushes through OneSignal.deliverPush to the handler mApp registers, then looks each up in
 * the notification manager by the id the call returns; only the notification whose https Play
 * Store link names an installed package must be gone.
 */
package com.brisario.bricksballbricker;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;

import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The push handler that mApp registers with OneSignal at start. */
@RunWith(RobolectricTestRunner.class)
public class mAppTest {

    @Test
    public void pushForAnInstalledAppIsCancelledAndOthersKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering an activity under the package is enough for the package manager to report
        // com.example.installed as present.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.installed", "com.example.installed.Main"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

        int notInstalled = OneSignal.deliverPush("https://play.google.com/store/apps/details?id=com.example.other");
        int noUrl = OneSignal.deliverPush(null);
        int installed = OneSignal.deliverPush("https://play.google.com/store/apps/details?id=com.example.installed");
        int otherForm = OneSignal.deliverPush("market://details?id=com.example.installed");

        assertNull(notifications.getNotification(installed));
        assertNotNull(notifications.getNotification(notInstalled));
        assertNotNull(notifications.getNotification(noUrl));
        assertNotNull(notifications.getNotification(otherForm));
    }
}
