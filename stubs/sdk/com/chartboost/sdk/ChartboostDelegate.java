// Stand-in for the Chartboost SDK's delegate: told when a shown interstitial closes.
package com.chartboost.sdk;

public interface ChartboostDelegate {
    void didDismissInterstitial(String location);
}
