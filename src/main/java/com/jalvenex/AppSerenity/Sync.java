/*
 * Fetches ad network settings from a remote sync endpoint and reschedules itself while the
 * activity is in the foreground. onResume starts a sync, and executeParseResult applies a JSON
 * response, or falls back to default network lists, to the queues and timing values of
 * AdInterstitial, AdInterAppExit and AdRewardedVideo. Each ad type is then notified and a resync
 * is scheduled RESYNC_TIMEOUT seconds later. onPause cancels the pending resync and clears
 * _isActivityActive so no new one is scheduled.
 */
package com.jalvenex.AppSerenity;

import android.os.Handler;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sync extends Core
{
  protected static final String TAG = "Sync";
  
  
  protected static final String REQUEST_URL_SYNC = "https://api5.adsync.example/api/android?api=5.0.0";
      
  // Time, in seconds.
  protected static int RESYNC_TIMEOUT = 150;
  /**
   * True between onResume and onPause; postponeResync schedules only while it is true.
   */
  protected static boolean _isActivityActive = false; 
  
  protected static Runnable _postponeRunnable = null;
  protected static Handler _postponeHandler = null;
  
  
  
  public static void onAppCreate()
  {
  }
  
  public static void onResume()
  {
    _isActivityActive = true;
    execute();
  }
  
  public static void onPause()
  {
    cancelPostponeResync();
    _isActivityActive = false;
  }

  
  public static void execute()
  {
    if (Config.AppSerenity_appId == null) return;
    
    try
    {
      // Clears any pending resync so a manual call and a timed one do not both run.
      Sync.cancelPostponeResync();
      
      new SyncTask().execute(REQUEST_URL_SYNC);
    }
    catch(Exception e)
    {
      LOG(TAG, "Error: " + e.toString());
      
      // If the request cannot start, default networks are used and the same notify-and-reschedule
      // steps as a parsed response still run.
      assignDefaultAdNetworks();
      doNotificationsOnSyncComplete();
      postponeResync();
    }
  }
  
  
  protected static void executeParseResult(JSONObject jsonData)
  {
    try
    {
      if (jsonData == null)
      {
        throw new Exception("Response is NULL");
      }

      
      
      // Interstitial networks
      if (jsonData.has("interstitial"))
      {
        // A key missing from the response leaves that queue as it was, so earlier or default lists
        // stay in use.
        AdInterstitial.networksIdsQueue = convertNetworksList(jsonData, "interstitial");
      }
      
      // InterAppExit networks
      if (jsonData.has("interappexit"))
      {
        AdInterAppExit.networksIdsQueue = convertNetworksList(jsonData, "interappexit");
      }
      
      // Rewarded Video networks
      if (jsonData.has("rwvideo"))
      {
        AdRewardedVideo.networksIdsQueue = convertNetworksList(jsonData, "rwvideo");
      }
        
        
      // Settings    
      if (jsonData.has("refreshTimeout"))
      {
        int value = jsonData.getInt("refreshTimeout");
        // Values under 15 are ignored and larger ones capped at 1800: 10 keeps the current value,
        // 300 stays 300, and 3600 becomes 1800. The log shows the stored value, not the received
        // one.
        if (value >= 15) Sync.RESYNC_TIMEOUT = Math.min(value, 1800); // 30 minutes max
        LOG(TAG, "ResponseData:refreshTimeout:" + Sync.RESYNC_TIMEOUT);
      }

      if (jsonData.has("interstitialSleep"))
      {
        int value = jsonData.getInt("interstitialSleep");
        // Out-of-range values are ignored, so -5 or 900 leave the current sleep unchanged, but the
        // log still prints the received value.
        if (value >= 0 && value <= 600) AdInterstitial.INTERSTITIAL_SLEEP = value; // 10 minutes max
        LOG(TAG, "ResponseData:interstitialSleep:" + value);
      }
      
      if (jsonData.has("interstitialTimeout"))
      {
        int value = jsonData.getInt("interstitialTimeout");
        if (value >= 0 && value <= 600) AdInterstitial.INTERSTITIAL_TIMEOUT = value; // 10 minutes max
        LOG(TAG, "ResponseData:interstitialTimeout:" + value);
      }

    }
    catch(Exception e)
    {
      LOG(TAG, "Error: " + e.toString());
      // A null response or a read error resets all three queues to defaults, replacing any queues
      // already set from this response.
      assignDefaultAdNetworks();
    }
    
    // Listeners are notified and a resync is requested on success and failure alike.
    doNotificationsOnSyncComplete();
    postponeResync();
  }
  
  
  protected static void assignDefaultAdNetworks()
  {
    AdInterstitial.networksIdsQueue = new Vector<AdNetwork>();
    AdInterstitial.networksIdsQueue.add(AdNetwork.FACEBOOK);
    AdInterstitial.networksIdsQueue.add(AdNetwork.UNITY_ADS);
    AdInterstitial.networksIdsQueue.add(AdNetwork.APPLOVIN);
    AdInterstitial.networksIdsQueue.add(AdNetwork.CHARTBOOST);
    
    AdInterAppExit.networksIdsQueue = new Vector<AdNetwork>();
    AdInterAppExit.networksIdsQueue.add(AdNetwork.UNITY_ADS);
    AdInterAppExit.networksIdsQueue.add(AdNetwork.FACEBOOK);
    AdInterAppExit.networksIdsQueue.add(AdNetwork.APPLOVIN);
    AdInterAppExit.networksIdsQueue.add(AdNetwork.CHARTBOOST);
    
    AdRewardedVideo.networksIdsQueue = new Vector<AdNetwork>();
    AdRewardedVideo.networksIdsQueue.add(AdNetwork.UNITY_ADS);
    AdRewardedVideo.networksIdsQueue.add(AdNetwork.APPLOVIN);
  }
  
  protected static void doNotificationsOnSyncComplete()
  {
    AdInterstitial.doNotificationsOnSyncComplete();
    AdInterAppExit.doNotificationsOnSyncComplete();
    AdRewardedVideo.doNotificationsOnSyncComplete();
  }
  
  
  protected static void postponeResync()
  {
    if (AppSerenity.activity() == null) return;
    
    // Schedule the resync from the UI thread
    AppSerenity.activity().runOnUiThread(new Runnable() 
    {
      public void run() 
      {
        Sync.cancelPostponeResync(); // Unnecessary at this stage, just for sure
        
        if (Sync._isActivityActive)
        {
          Sync._postponeRunnable = new Runnable() 
          {
            public void run() 
            {
              Sync.execute();
            }
          };
          
          // Created inside the UI-thread runnable so the Handler binds to that thread's looper;
          // the delay is seconds times 1000, so 150 becomes 150000 ms.
          Sync._postponeHandler = new Handler();
          Sync._postponeHandler.postDelayed(Sync._postponeRunnable, Sync.RESYNC_TIMEOUT * 1000);
        }
      }
    });
  }
  
  protected static void cancelPostponeResync()
  {
    if (Sync._postponeHandler != null)
    {
      Sync._postponeHandler.removeCallbacks(Sync._postponeRunnable);
      Sync._postponeHandler = null;
      Sync._postponeRunnable = null;
    }
  }
  
  
  protected static Vector<AdNetwork> convertNetworksList(JSONObject jsonData, String key) 
  {
    Vector<AdNetwork> result = new Vector<AdNetwork>();
    
    try
    {
      // A missing key or a non-array value ends in the empty catch, which returns whatever was
      // collected so far, an empty list when nothing was read.
      if (!jsonData.has(key)) throw new Exception();
      
      JSONArray jsonArray = jsonData.getJSONArray(key);
      if (jsonArray == null || !(jsonArray instanceof JSONArray)) throw new Exception();
      
      for(int i = 0; i < jsonArray.length(); i++) 
      {
        String str = jsonArray.getString(i);
        LOG(TAG, "ParseKey[" + key + "] => " + str);
        
        // Names are matched exactly, so unknown or differently cased names are skipped and
        // duplicates are kept.
        if (str.equals("AppLovin")) result.add(AdNetwork.APPLOVIN);
        if (str.equals("Chartboost")) result.add(AdNetwork.CHARTBOOST);
        if (str.equals("FacebookAds")) result.add(AdNetwork.FACEBOOK);
        if (str.equals("UnityAds")) result.add(AdNetwork.UNITY_ADS);
      }
    }
    catch(Exception e) { }

    return result;
  }
  
  
  
  
}
