package com.jalvenex.AppSerenity;

import com.applovin.sdk.AppLovinAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * AppLovin wrapper: one interstitial zone, shared by interstitials and the ad before exit, and one
 * rewarded video zone. Every SDK call is gated on _isLaunched.
 */
public class AdnetApplovin extends Core
{
  protected static String TAG = "AdnetApplovin";
  
  protected static final String ZONE_INTERSTITIAL = "interstitial";
  protected static final String ZONE_REWARDED_VIDEO = "rewardedVideo";
  
  
  protected static boolean _isLaunched = false;
  
  /**
   * Set on each interstitial show and read by the listener to choose between exiting the app and
   * reloading the ad.
   */
  protected static boolean _isInterappexitMode = false;
  
  
  
  public static void onCreate()
  {
    try
    {
      if (Config.Applovin_isEnabled)
      {
        AppLovinSdk.initializeSdk(AppSerenity.activity(), new AppLovinAdListener()
        {
          @Override
          public void adHidden(String zone, boolean fullyWatched)
          {
            if (zone.equals(ZONE_REWARDED_VIDEO))
            {
              if (fullyWatched)
                AdRewardedVideo.didCompleteRewardedVideo();
              else
                AdRewardedVideo.didFailedRewardedVideo();
              AppLovinSdk.loadAd(ZONE_REWARDED_VIDEO);
            }
            else if (_isInterappexitMode)
            {
              LOG(TAG, "Interstitial:adHidden > ExitApp");
              AdInterAppExit.doAppExit();
            }
            else
            {
              LOG(TAG, "Interstitial:adHidden > Reload");
              AppLovinSdk.loadAd(ZONE_INTERSTITIAL);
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
  
  
  
  
  public static void interstitialActivateOnSyncComplete()
  {
    _load(ZONE_INTERSTITIAL);
  }
  
  public static void interappexitActivateOnSyncComplete()
  {
    _load(ZONE_INTERSTITIAL);
  }
  
  public static void rewardedVideoActivateOnSyncComplete()
  {
    _load(ZONE_REWARDED_VIDEO);
  }
  
  public static boolean isInterstitialReady()
  {
    return _isReady(ZONE_INTERSTITIAL);
  }
  
  public static boolean showInterstitial()
  {
    return _showInterstitial(false);
  }
  
  public static boolean isInterAppExitReady()
  {
    return _isReady(ZONE_INTERSTITIAL);
  }
  
  public static boolean showInterAppExitAndExit()
  {
    return _showInterstitial(true);
  }
  
  public static boolean isRewardedVideoReady()
  {
    return _isReady(ZONE_REWARDED_VIDEO);
  }
  
  public static boolean playRewardedVideo()
  {
    return _show(ZONE_REWARDED_VIDEO);
  }
  
  
  protected static void _load(String zone)
  {
    try
    {
      if (_isLaunched) AppLovinSdk.loadAd(zone);
    }
    catch(Exception e) { }
  }
  
  protected static boolean _isReady(String zone)
  {
    boolean isReady = false;
    try
    {
      if (_isLaunched) isReady = AppLovinSdk.isAdReady(zone);
    }
    catch(Exception e) { }
    
    return isReady;
  }
  
  protected static boolean _showInterstitial(boolean requireAppExit)
  {
    if (!_isReady(ZONE_INTERSTITIAL)) return false;
    
    // Set only when an ad is shown, because the listener of the ad on screen reads it.
    _isInterappexitMode = requireAppExit;
    return _show(ZONE_INTERSTITIAL);
  }
  
  protected static boolean _show(String zone)
  {
    boolean shown = false;
    try
    {
      if (_isReady(zone))
      {
        AppLovinSdk.showAd(zone);
        shown = true;
      }
    }
    catch(Exception e) { }
    
    return shown;
  }
}
