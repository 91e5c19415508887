// Stand-in for the AppLovin SDK (an ad service is not rebuilt): once initialised a loaded zone is
// ready at once; a shown ad is logged, then closed fully watched on the main looper. Nothing is
// fetched.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AppLovinSdk {
    private static AppLovinAdListener listener;
    private static final Set<String> loaded = new HashSet<>();

    public static void initializeSdk(Context context, AppLovinAdListener adListener) {
        listener = adListener;
        loaded.clear();
        Log.i("AppLovin", "initialized");
    }

    public static void loadAd(String zone) {
        if (listener != null) loaded.add(zone);
    }

    public static boolean isAdReady(String zone) {
        return loaded.contains(zone);
    }

    public static void showAd(final String zone) {
        if (!loaded.remove(zone)) return;
        Log.i("AppLovin", "showing " + zone);
        final AppLovinAdListener shownListener = listener;
        new Handler(Looper.getMainLooper()).post(() -> shownListener.adHidden(zone, true));
    }
}
