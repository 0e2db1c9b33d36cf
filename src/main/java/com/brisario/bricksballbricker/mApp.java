/*
 * Application subclass that enables multidex and starts OneSignal with a received-notification
 * handler. For each notification, the handler strips the Play Store prefix from the launch URL. If
 * the remaining package is installed, it cancels the notification.
 */
package com.brisario.bricksballbricker;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

public class mApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        OneSignal.startInit(this)
                .setNotificationReceivedHandler(new InstalledAppNotificationHandler())
                .init();
    }

    /**
     * Probes the package manager: getApplicationInfo throws NameNotFoundException for an absent
     * package, and that case returns false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager nMgr = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancel(notifyId);
    }

    private class InstalledAppNotificationHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
            // Hide the notification if it promotes an app that is already installed
            if (notification.payload.launchURL == null) {
                // Notifications without a launch URL stay shown.
                return;
            }

            String pkg = notification.payload.launchURL.toString();
            // Only this exact prefix is removed, so a URL in any other form is looked up whole.
            // For example, ...details?id=bricks.vs.snake becomes bricks.vs.snake.
            pkg = pkg.replace("https://play.google.com/store/apps/details?id=", "");

            if (isAppInstalled(mApp.this, pkg)) {
                // Cancels by the Android notification id of this notification, so other
                // notifications remain.
                cancelNotification(mApp.this, notification.androidNotificationId);
            }
        }
    }

}
