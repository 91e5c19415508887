// Stand-in for the Chartboost SDK (an ad service is not rebuilt): logs the lifecycle it is handed;
// once started a cached location is ready at once; a shown ad is logged, then closed on the main
// looper, or at once by the back button. Nothing is fetched.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String TAG = "Chartboost";
    private static ChartboostDelegate delegate;
    private static final Set<String> cached = new HashSet<>();
    private static String showing;

    public static void startWithAppId(Activity activity, String appId, String appSignature, ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
        cached.clear();
        showing = null;
        Log.i(TAG, "started " + appId);
    }

    public static void onStart(Activity activity) { Log.i(TAG, "onStart"); }

    public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }

    public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }

    public static void onStop(Activity activity) { Log.i(TAG, "onStop"); }

    public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }

    public static boolean onBackPressed() {
        if (showing == null) return false;
        dismiss();
        return true;
    }

    public static void cacheInterstitial(String location) {
        if (delegate != null) cached.add(location);
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cached.remove(location)) return;
        showing = location;
        Log.i(TAG, "showing " + location);
        new Handler(Looper.getMainLooper()).post(Chartboost::dismiss);
    }

    private static void dismiss() {
        if (showing == null) return;
        String location = showing;
        showing = null;
        delegate.didDismissInterstitial(location);
    }
}
