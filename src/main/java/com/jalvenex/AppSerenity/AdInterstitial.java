package com.jalvenex.AppSerenity;

import android.os.SystemClock;

import java.util.Vector;

/**
 * Interstitials over the synced network order. None is shown before the first sync, within
 * INTERSTITIAL_TIMEOUT seconds of the app's start, or within INTERSTITIAL_SLEEP seconds of the last
 * one shown.
 */
public class AdInterstitial extends Core
{
  protected static String TAG = "AdInterstitial";
  
  
  protected static Vector<AdNetwork> networksIdsQueue = null;
  
  // Time, in seconds.
  protected static int INTERSTITIAL_SLEEP = 0;
  protected static int INTERSTITIAL_TIMEOUT = 0;
  
  protected static long _appCreateTime = 0;
  protected static long _lastShowTime = -1;
  
  
  
  public static void onAppCreate()
  {
    _appCreateTime = SystemClock.elapsedRealtime();
    _lastShowTime = -1;
  }
  
  public static void doNotificationsOnSyncComplete()
  {
    try
    {
      for (AdNetwork network : networksIdsQueue)
      {
        switch (network)
        {
          case APPLOVIN:   AdnetApplovin.interstitialActivateOnSyncComplete(); break;
          case CHARTBOOST: AdnetChartboost.interstitialActivateOnSyncComplete(); break;
          case FACEBOOK:   AdnetFacebook.interstitialActivateOnSyncComplete(); break;
          case UNITY_ADS:  AdnetUnityAds.interstitialActivateOnSyncComplete(); break;
        }
      }
    }
    catch(Exception e) { }
  }
  
  public static boolean isReady(boolean verbose)
  {
    try
    {
      if (!_isTimeAllowed(verbose)) return false;
      
      for (AdNetwork network : networksIdsQueue)
      {
        if (_isReady(network, verbose)) return true;
      }
    }
    catch(Exception e) { }
    
    return false;
  }
  
  public static boolean showAd(boolean verbose)
  {
    try
    {
      if (!_isTimeAllowed(verbose)) return false;
      
      for (AdNetwork network : networksIdsQueue)
      {
        if (_isReady(network, verbose) && _show(network))
        {
          LOG(TAG, "showAd:" + network);
          _lastShowTime = SystemClock.elapsedRealtime();
          return true;
        }
      }
    }
    catch(Exception e) { }
    
    return false;
  }
  
  
  protected static boolean _isTimeAllowed(boolean verbose)
  {
    long now = SystemClock.elapsedRealtime();
    
    if (now - _appCreateTime < INTERSTITIAL_TIMEOUT * 1000L)
    {
      if (verbose) LOG(TAG, "Interstitial: within the timeout after start");
      return false;
    }
    
    if (_lastShowTime >= 0 && now - _lastShowTime < INTERSTITIAL_SLEEP * 1000L)
    {
      if (verbose) LOG(TAG, "Interstitial: within the sleep after the last ad");
      return false;
    }
    
    return true;
  }
  
  protected static boolean _isReady(AdNetwork network, boolean verbose)
  {
    boolean isReady = false;
    switch (network)
    {
      case APPLOVIN:   isReady = AdnetApplovin.isInterstitialReady(); break;
      case CHARTBOOST: isReady = AdnetChartboost.isInterstitialReady(); break;
      case FACEBOOK:   isReady = AdnetFacebook.isInterstitialReady(); break;
      case UNITY_ADS:  isReady = AdnetUnityAds.isAdVideoReady(); break;
    }
    if (verbose) LOG(TAG, "Interstitial:" + network + ":isReady=" + isReady);
    
    return isReady;
  }
  
  protected static boolean _show(AdNetwork network)
  {
    switch (network)
    {
      case APPLOVIN:   return AdnetApplovin.showInterstitial();
      case CHARTBOOST: return AdnetChartboost.showInterstitial();
      case FACEBOOK:   return AdnetFacebook.showInterstitial();
      case UNITY_ADS:  return AdnetUnityAds.playAdVideo();
    }
    
    return false;
  }
}
