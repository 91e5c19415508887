// Stand-in for the Facebook SDK's app events: logs the app's activation and deactivation.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context) {
        Log.i("FacebookSdk", "activateApp");
    }

    public static void deactivateApp(Context context) {
        Log.i("FacebookSdk", "deactivateApp");
    }
}
