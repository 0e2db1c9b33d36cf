/*
 * Stand-in for the OneSignal push SDK (its registry build needs Google Play services libraries
 * that no registry here serves). It keeps the handler that init() registers, and deliverPush is
 * the push server's part: it posts an Android notification and hands the handler its payload.
 */
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class OneSignal {

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static class Builder {
        private final Context context;
        private NotificationReceivedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Only stores the context and handler, unlike the SDK, which also registers the device for
         * push here.
         */
        public void init() {
            appContext = context.getApplicationContext();
            receivedHandler = handler;
        }
    }

    private static final String CHANNEL = "push";
    private static Context appContext;
    private static NotificationReceivedHandler receivedHandler;
    private static int lastId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Delivers a push that opens launchURL; returns the notification's id. */
    public static int deliverPush(String launchURL) {
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        OSNotification notification = new OSNotification();
        notification.androidNotificationId = ++lastId;
        notification.payload.launchURL = launchURL;
        manager.notify(notification.androidNotificationId, new Notification.Builder(appContext, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_more)
                .setContentText(launchURL)
                .build());
        if (receivedHandler != null) {
            receivedHandler.notificationReceived(notification);
        }
        return notification.androidNotificationId;
    }
}
