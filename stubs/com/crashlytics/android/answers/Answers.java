/* Stand-in for Crashlytics Answers (no registry here serves it): events go to android.util.Log. */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "ContentView name=" + event.name + " type=" + event.type + " id=" + event.id);
    }
}
