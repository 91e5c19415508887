package com.jalvenex.AppSerenity;

import android.os.Process;

import java.util.Vector;

/**
 * An ad before the app exits. The app exits when that ad closes, or at once when no network is
 * ready.
 */
public class AdInterAppExit extends Core
{
  protected static String TAG = "AdInterAppExit";
  
  
  protected static Vector<AdNetwork> networksIdsQueue = null;
  
  
  
  public static void doNotificationsOnSyncComplete()
  {
    try
    {
      for (AdNetwork network : networksIdsQueue)
      {
        switch (network)
        {
          case APPLOVIN:   AdnetApplovin.interappexitActivateOnSyncComplete(); break;
          case CHARTBOOST: AdnetChartboost.interappexitActivateOnSyncComplete(); break;
          case FACEBOOK:   AdnetFacebook.interappexitActivateOnSyncComplete(); break;
          case UNITY_ADS:  AdnetUnityAds.interappexitActivateOnSyncComplete(); break;
        }
      }
    }
    catch(Exception e) { }
  }
  
  public static boolean isReady()
  {
    try
    {
      for (AdNetwork network : networksIdsQueue)
      {
        if (_isReady(network)) return true;
      }
    }
    catch(Exception e) { }
    
    return false;
  }
  
  public static void showAdAndExit()
  {
    try
    {
      for (AdNetwork network : networksIdsQueue)
      {
        if (_isReady(network) && _showAndExit(network))
        {
          LOG(TAG, "showAdAndExit:" + network);
          return;
        }
      }
    }
    catch(Exception e) { }
    
    doAppExit();
  }
  
  public static void doAppExit()
  {
    LOG(TAG, "doAppExit");
    try
    {
      if (AppSerenity.activity() != null) AppSerenity.activity().finish();
    }
    catch(Exception e) { }
    
    Process.killProcess(Process.myPid());
  }
  
  
  protected static boolean _isReady(AdNetwork network)
  {
    switch (network)
    {
      case APPLOVIN:   return AdnetApplovin.isInterAppExitReady();
      case CHARTBOOST: return AdnetChartboost.isInterAppExitReady();
      case FACEBOOK:   return AdnetFacebook.isInterAppExitReady();
      case UNITY_ADS:  return AdnetUnityAds.isAdVideoReady();
    }
    
    return false;
  }
  
  protected static boolean _showAndExit(AdNetwork network)
  {
    switch (network)
    {
      case APPLOVIN:   return AdnetApplovin.showInterAppExitAndExit();
      case CHARTBOOST: return AdnetChartboost.showInterAppExitAndExit();
      case FACEBOOK:   return AdnetFacebook.showInterAppExitAndExit();
      case UNITY_ADS:  return AdnetUnityAds.playAdVideoAndExit();
    }
    
    return false;
  }
}
