// Stand-in for Facebook Audience Network's AdSettings.
package com.facebook.ads;

import android.util.Log;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
        Log.i("FacebookAds", "test device " + deviceId);
    }
}
