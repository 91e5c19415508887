// Stand-in for Facebook Audience Network's InterstitialAd (an ad service is not rebuilt): once the
// SDK is initialised a loaded ad is ready at once; a shown ad is logged, then closed by the "user"
// on the main looper. Nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookSdk;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!FacebookSdk.isInitialized()) {
            listener.onError(this, new AdError("SDK not initialized"));
            return;
        }
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        Log.i("FacebookAds", "showing interstitial " + placementId);
        final InterstitialAdListener shownListener = listener;
        shownListener.onInterstitialDisplayed(this);
        new Handler(Looper.getMainLooper()).post(() -> shownListener.onInterstitialDismissed(this));
    }

    public void destroy() {
        loaded = false;
    }
}
