// Stand-in for Unity Ads (an ad service is not rebuilt): once initialised every placement is ready;
// a shown video is logged, then finishes COMPLETED on the main looper. Nothing is fetched.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        Log.i("UnityAds", "initialized " + gameId);
    }

    public static boolean isReady(String placementId) {
        return listener != null;
    }

    public static void show(Activity activity, final String placementId) {
        if (listener == null) return;
        Log.i("UnityAds", "showing " + placementId);
        final IUnityAdsListener shownListener = listener;
        shownListener.onUnityAdsStart(placementId);
        new Handler(Looper.getMainLooper()).post(() -> shownListener.onUnityAdsFinish(placementId, FinishState.COMPLETED));
    }
}
