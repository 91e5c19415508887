package com.jalvenex.AppSerenity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

/**
 * Chartboost wrapper: one location, shared by interstitials and the ad before exit. The SDK is
 * handed the activity's lifecycle. Every SDK call is gated on _isLaunched.
 */
public class AdnetChartboost extends Core
{
  protected static String TAG = "AdnetChartboost";
  
  protected static final String LOCATION = "Default";
  
  
  protected static boolean _isLaunched = false;
  
  /**
   * Set on each show and read by the delegate to choose between exiting the app and caching the
   * next ad.
   */
  protected static boolean _isInterappexitMode = false;
  
  
  
  public static void onCreate()
  {
    try
    {
      if (Config.Chartboost_appId != null)
      {
        Chartboost.startWithAppId(AppSerenity.activity(), Config.Chartboost_appId, Config.Chartboost_signature, new ChartboostDelegate()
        {
          @Override
          public void didDismissInterstitial(String location)
          {
            if (_isInterappexitMode)
            {
              LOG(TAG, "Interstitial:didDismissInterstitial > ExitApp");
              AdInterAppExit.doAppExit();
            }
            else
            {
              LOG(TAG, "Interstitial:didDismissInterstitial > Reload");
              Chartboost.cacheInterstitial(LOCATION);
            }
          }
        });
        _isLaunched = true;
      }
    }
    catch(Exception e)
    {
      _isLaunched = false;
    }
  }
  
  public static void onStart()
  {
    try
    {
      if (_isLaunched) Chartboost.onStart(AppSerenity.activity());
    }
    catch(Exception e) { }
  }
  
  public static void onResume()
  {
    try
    {
      if (_isLaunched) Chartboost.onResume(AppSerenity.activity());
    }
    catch(Exception e) { }
  }
  
  public static void onPause()
  {
    try
    {
      if (_isLaunched) Chartboost.onPause(AppSerenity.activity());
    }
    catch(Exception e) { }
  }
  
  public static void onStop()
  {
    try
    {
      if (_isLaunched) Chartboost.onStop(AppSerenity.activity());
    }
    catch(Exception e) { }
  }
  
  public static void onDestroy()
  {
    try
    {
      if (_isLaunched) Chartboost.onDestroy(AppSerenity.activity());
    }
    catch(Exception e) { }
  }
  
  /**
   * True when the SDK closed a showing ad, so the back press is consumed.
   */
  public static boolean onBackPressed()
  {
    try
    {
      if (_isLaunched) return Chartboost.onBackPressed();
    }
    catch(Exception e) { }
    
    return false;
  }
  
  
  
  
  public static void interstitialActivateOnSyncComplete()
  {
    _cacheInterstitial();
  }
  
  public static void interappexitActivateOnSyncComplete()
  {
    _cacheInterstitial();
  }
  
  public static boolean isInterstitialReady()
  {
    return _isInterstitialReady();
  }
  
  public static boolean showInterstitial()
  {
    return _showInterstitial(false);
  }
  
  public static boolean isInterAppExitReady()
  {
    return _isInterstitialReady();
  }
  
  public static boolean showInterAppExitAndExit()
  {
    return _showInterstitial(true);
  }
  
  
  protected static void _cacheInterstitial()
  {
    try
    {
      if (_isLaunched) Chartboost.cacheInterstitial(LOCATION);
    }
    catch(Exception e) { }
  }
  
  protected static boolean _isInterstitialReady()
  {
    boolean isReady = false;
    try
    {
      if (_isLaunched) isReady = Chartboost.hasInterstitial(LOCATION);
    }
    catch(Exception e) { }
    
    return isReady;
  }
  
  protected static boolean _showInterstitial(boolean requireAppExit)
  {
    boolean shown = false;
    try
    {
      if (_isInterstitialReady())
      {
        // Must be set before the show, because the delegate reads it.
        _isInterappexitMode = requireAppExit;
        Chartboost.showInterstitial(LOCATION);
        shown = true;
      }
    }
    catch(Exception e) { }
    
    return shown;
  }
}
