// Stand-in for the Facebook SDK (not served here): only the members the project calls.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static boolean initialized;

    public static void sdkInitialize(Context context) {
        initialized = true;
        Log.i("FacebookSdk", "initialized");
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
