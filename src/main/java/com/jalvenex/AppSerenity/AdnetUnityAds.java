/*
 * Initializes Unity Ads, plays plain or rewarded videos, and reacts when a video finishes. Each
 * play stores a post-play action in _postPlayAction, which the finish listener reads:
 * "reward-for-video" reports a completed or failed reward, "app-exit" exits the app, and "nothing"
 * matches neither branch. Readiness checks and play calls each try the placement id first and then
 * the second name given to them.
 */
package com.jalvenex.AppSerenity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdnetUnityAds extends Core
{
  protected static String TAG = "AdnetUnityAds";
  
  
  /**
   * Shared between the play methods and the finish callback; only the latest play's action is
   * kept.
   */
  protected static String _postPlayAction;
  protected static boolean _isLaunched = false;
  
  
  
  public static void onCreate()
  {
    try
    {
      // Without an app id nothing is initialized and _isLaunched stays false, so _isReady always
      // answers false.
      if (Config.UnityAds_appId != null)
      {
        UnityAds.initialize(AppSerenity.activity(), Config.UnityAds_appId, new IUnityAdsListener()
        {
          @Override
          public void onUnityAdsReady(String placementId) { }

          @Override
          public void onUnityAdsStart(String placementId) { }

          @Override
          public void onUnityAdsFinish(String placementId, UnityAds.FinishState state)
          {
            if (_postPlayAction != null)
            {
              if (_postPlayAction.equals("reward-for-video"))
              {
                // Only a COMPLETED finish grants the reward; any other finish state, such as a
                // skipped video, counts as failed.
                if (state == UnityAds.FinishState.COMPLETED)
                  AdRewardedVideo.didCompleteRewardedVideo();
                else
                  AdRewardedVideo.didFailedRewardedVideo();
              }
              else if (_postPlayAction.equals("app-exit"))
              {
                AdInterAppExit.doAppExit();
              }
            }
          }

          @Override
          public void onUnityAdsError(UnityAds.UnityAdsError error, String message) { }
        });
        
        _isLaunched = true;
      }
    }
    catch(Exception e) { }
  }
  

  
  
  /**
   * No setup runs here; the readiness checks ask the SDK directly each time.
   */
  public static void interstitialActivateOnSyncComplete()
  {
  }
  
  public static void interappexitActivateOnSyncComplete()
  {
  }
  
  public static void rewardedVideoActivateOnSyncComplete()
  {
  }
  
  public static boolean isAdVideoReady()
  {
    return _isReady("video", "defaultZone");
  }
  
  public static boolean playAdVideo() 
  {
    return _playVideo("video", "defaultZone", "nothing");
  }
  
  public static boolean playAdVideoAndExit() 
  {
    return _playVideo("video", "defaultZone", "app-exit");
  }
  
  public static boolean isRewardedVideoReady() 
  {
    return _isReady("rewardedVideo", "rewardedVideoZone");
  }
  
  public static boolean playRewardedVideo() 
  {
    return _playVideo("rewardedVideo", "rewardedVideoZone", "reward-for-video");
  }
  
  protected static boolean _isReady(String placementId, String zoneNameDeprecated)
  {
    boolean isReady = false;
    if (_isLaunched)
    {
      try
      {
        if (UnityAds.isReady(placementId))
        {
          isReady = true;
        }
        else if (UnityAds.isReady(zoneNameDeprecated))
        {
          isReady = true;
        }
      }
      catch(Exception e) { }
    }
    
    return isReady;
  }
  
  protected static boolean _playVideo(String placementId, String zoneNameDeprecated, String postPlayAction)
  {
    boolean played = false;
    try
    {
      // Starts as true and is set back to false when neither name is ready or the show call
      // throws, so true means a show was requested.
      played = true;
      // Stored before show so the finish callback knows what to do; it stays set even when nothing
      // plays.
      _postPlayAction =  postPlayAction;
      
      if (UnityAds.isReady(placementId))
      {
        UnityAds.show(AppSerenity.activity(), placementId);
      }
      else if (UnityAds.isReady(zoneNameDeprecated))
      {
        UnityAds.show(AppSerenity.activity(), zoneNameDeprecated);
      }
      else
      {
        played = false;
      }
    }
    catch(Exception e)
    {
      played = false;
    }
    
    return played;
  }
  
  
}
