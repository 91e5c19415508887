package com.jalvenex.example;

import android.app.Application;

import com.jalvenex.AppSerenity.AppSerenity;
import com.jalvenex.AppSerenity.Config;

/**
 * The game's Application: sets the library's Config and starts AppSerenity. No Google public key
 * is set, so the purchase check stays in force.
 */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Config.AppSerenity_appId = "example-app";
        Config.GoogleAnalytics_appId = "UA-000000-1";
        Config.ApplicationPackageName = getPackageName();
        Config.Facebook_interstitialId = "example_interstitial";
        Config.Applovin_isEnabled = true;
        Config.Chartboost_appId = "example-chartboost-app";
        Config.Chartboost_signature = "example-chartboost-signature";
        Config.UnityAds_appId = "1000001";
        AppSerenity.onAppCreate(this);
    }
}
