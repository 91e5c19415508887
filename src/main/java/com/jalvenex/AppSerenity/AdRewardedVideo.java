package com.jalvenex.AppSerenity;

import java.util.Vector;

/**
 * Rewarded videos over the synced network order. The C++ side polls it with doAction: "isReady",
 * "show", then "isRewarded", which takes the reward of a completed video once.
 */
public class AdRewardedVideo extends Core
{
  protected static String TAG = "AdRewardedVideo";
  
  
  protected static Vector<AdNetwork> networksIdsQueue = null;
  
  protected static boolean _isRewarded = false;
  
  
  
  public static void doNotificationsOnSyncComplete()
  {
    try
    {
      for (AdNetwork network : networksIdsQueue)
      {
        switch (network)
        {
          case APPLOVIN:   AdnetApplovin.rewardedVideoActivateOnSyncComplete(); break;
          case UNITY_ADS:  AdnetUnityAds.rewardedVideoActivateOnSyncComplete(); break;
          default: break;
        }
      }
    }
    catch(Exception e) { }
  }
  
  public static void didCompleteRewardedVideo()
  {
    LOG(TAG, "didCompleteRewardedVideo");
    _isRewarded = true;
  }
  
  public static void didFailedRewardedVideo()
  {
    LOG(TAG, "didFailedRewardedVideo");
    _isRewarded = false;
  }
  
  public static boolean doAction(String action)
  {
    LOG(TAG, "doAction:" + action);
    try
    {
      switch (action)
      {
        case "isReady":
        {
          for (AdNetwork network : networksIdsQueue)
          {
            if (_isReady(network)) return true;
          }
          return false;
        }
        case "show":
        {
          for (AdNetwork network : networksIdsQueue)
          {
            if (_isReady(network) && _play(network)) return true;
          }
          return false;
        }
        case "isRewarded":
        {
          // Taking the reward clears it, so one video pays once.
          boolean isRewarded = _isRewarded;
          _isRewarded = false;
          return isRewarded;
        }
      }
    }
    catch(Exception e) { }
    
    return false;
  }
  
  
  protected static boolean _isReady(AdNetwork network)
  {
    switch (network)
    {
      case APPLOVIN:   return AdnetApplovin.isRewardedVideoReady();
      case UNITY_ADS:  return AdnetUnityAds.isRewardedVideoReady();
      default:         return false;
    }
  }
  
  protected static boolean _play(AdNetwork network)
  {
    switch (network)
    {
      case APPLOVIN:   return AdnetApplovin.playRewardedVideo();
      case UNITY_ADS:  return AdnetUnityAds.playRewardedVideo();
      default:         return false;
    }
  }
}
