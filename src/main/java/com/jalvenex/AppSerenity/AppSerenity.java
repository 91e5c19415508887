/*
 * Holds the shared application context and current activity, and forwards app and activity
 * lifecycle events to analytics, sync and each ad network. The host must call onAppCreate and
 * onCreate before the others, because the modules read appContext() and activity() from here.
 */
package com.jalvenex.AppSerenity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AppSerenity extends Core
{
  protected static String TAG = "AppSerenity";

  
  
  private static Context  _sharedAppContext = null;
  private static Activity _sharedActivity = null;
  
  
  
  public static Context appContext() { return AppSerenity._sharedAppContext; }
  
  public static Activity activity() { return AppSerenity._sharedActivity; }
  
  
  
  
  public static void onAppCreate(Context context)
  {
    AppSerenity._sharedAppContext = context;
    
    Analytics.onAppCreate();
    AdInterstitial.onAppCreate();
    
    Sync.onAppCreate();
  }
  

  
  public static void onCreate(Activity activity)
  {
    // Set before the ad networks start, since their onCreate methods read activity().
    AppSerenity._sharedActivity = activity;
    
    AdnetApplovin.onCreate();
    AdnetChartboost.onCreate();
    AdnetFacebook.onCreate();
    AdnetUnityAds.onCreate();
  }
  
  public static void onStart(Activity activity)
  {
    AdnetChartboost.onStart();
  }
  
  public static void onResume(Activity activity)
  {
    Sync.onResume();
    AdnetChartboost.onResume();
    AdnetFacebook.onResume();
  }
  
  public static void onPause(Activity activity)
  {
    Sync.onPause();
    AdnetChartboost.onPause();
    AdnetFacebook.onPause();
  }
  
  public static void onStop(Activity activity)
  {
    AdnetChartboost.onStop();
  }
  
  public static void onDestroy(Activity activity)
  {
    AdnetChartboost.onDestroy();
    AdnetFacebook.onDestroy();
    
    // Cleared only when the destroyed activity is the stored one, so a newer activity stored by a
    // later onCreate is kept.
    if (AppSerenity._sharedActivity == activity)
    {
      AppSerenity._sharedActivity = null;
    }
  }
  
  public static boolean onBackPressed(Activity activity)
  {
    return AdnetChartboost.onBackPressed();
  }
  
  /**
   * Only Facebook receives activity results, and its answer is always false.
   */
  public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    return AdnetFacebook.onActivityResult(requestCode, resultCode, data);
  }
  
  
  
}
