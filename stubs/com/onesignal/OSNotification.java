/* Stand-in for the OneSignal push SDK's received notification (see OneSignal). */
package com.onesignal;

public class OSNotification {

    public static class Payload {
        public String launchURL;
    }

    public Payload payload = new Payload();
    public int androidNotificationId;
}
