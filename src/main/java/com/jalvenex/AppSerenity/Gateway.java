/*
 * Offers string-based entry points that run ad and analytics calls on the UI thread for a caller
 * on another thread. The query methods wrap the call in a FutureTask, post it with runOnUiThread
 * and block on get(), turning the boolean into "1" or "0". A missing activity, an interruption or
 * any exception gives "0". The app-exit and logging methods post their work and return without
 * waiting.
 */
package com.jalvenex.AppSerenity;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Gateway extends Core
{
  protected static String TAG = "Gateway";
  
  
  

  // Interstitial
  
  public static String interstitialIsReady() 
  { 
    return Gateway.interstitialIsReadyInner(false); 
  }
  
  public static String interstitialIsReadyVerbose() 
  { 
    return Gateway.interstitialIsReadyInner(true); 
  }
  
  /**
   * The verbose flag is only passed through to AdInterstitial.isReady; this method returns "1" or
   * "0" the same way either way.
   */
  private static String interstitialIsReadyInner(boolean verbose)
  {
    // Without an activity there is no UI thread to post to, so readiness is reported as "0".
    if (AppSerenity.activity() == null) return "0";
    
    try
    {
      // Run on the UI thread and wait for the result
      FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>()
      {
        @Override
        public String call() throws Exception
        {
          return (AdInterstitial.isReady(verbose) ? "1" : "0");
        }
      });
      
      AppSerenity.activity().runOnUiThread(futureTask);
      // get() blocks this thread until the UI thread has run the task, so the answer reflects the
      // state seen on that thread.
      return futureTask.get();
    }
    catch(InterruptedException | ExecutionException e) { }
    catch(Exception e) { }
    
    return "0";
  }
  
  public static String interstitialShowAd() 
  { 
    return Gateway.interstitialShowAdInner(false); 
  }
  
  public static String interstitialShowAdVerbose() 
  { 
    return Gateway.interstitialShowAdInner(true); 
  }
  
  /**
   * Same pattern as the readiness check, but the UI thread tries to show an ad; "1" means
   * AdInterstitial.showAd reported success.
   */
  private static String interstitialShowAdInner(boolean verbose)
  {
    if (AppSerenity.activity() == null) return "0";
    
    try
    {
      // Run on the UI thread and wait for the result
      FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>()
      {
        @Override
        public String call() throws Exception
        {
          return (AdInterstitial.showAd(verbose) ? "1" : "0");
        }
      });
      
      AppSerenity.activity().runOnUiThread(futureTask);
      return futureTask.get();
    }
    catch(InterruptedException | ExecutionException e) { }
    catch(Exception e) { }
    
    return "0";
  }
  
  
  
  // Interstitial AppExit
  
  public static String interAppExitIsReady()
  {
    if (AppSerenity.activity() == null) return "0";
    
    try
    {
      // Run on the UI thread and wait for the result
      FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>()
      {
        @Override
        public String call() throws Exception
        {
          return (AdInterAppExit.isReady() ? "1" : "0");
        }
      });
      
      AppSerenity.activity().runOnUiThread(futureTask);
      return futureTask.get();
    }
    catch(InterruptedException | ExecutionException e) { }
    catch(Exception e) { }
    
    return "0";
  }
  
  /**
   * Returns nothing and does not wait: the exit happens either directly or on the UI thread after
   * showAdAndExit runs.
   */
  public static void interAppExitShowAndExit()
  {
    if (AppSerenity.activity() == null)
    {
      AdInterAppExit.doAppExit(); // No activity, just do exit
    }
    else
    {
      AppSerenity.activity().runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          AdInterAppExit.showAdAndExit();
        }
      });
    }
  }
  
  
  
  // Rewarded Video
  
  public static String rewardedVideoDoAction(
        final String action
      ) 
  {
    // The action string is handed unchanged to AdRewardedVideo.doAction, and its boolean comes
    // back as "1" or "0".
    if (AppSerenity.activity() == null) return "0";
    
    try
    {
      // Run on the UI thread and wait for the result
      FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>()
      {
        @Override
        public String call() throws Exception
        {
          return (AdRewardedVideo.doAction(action) ? "1" : "0");
        }
      });
      
      AppSerenity.activity().runOnUiThread(futureTask);
      return futureTask.get();
    }
    catch(InterruptedException | ExecutionException e) { }
    catch(Exception e) { }
    
    return "0";
  }

  
  
  
  // GoogleAnalytics
  
  public static void logAppView(final String pageID) 
  {
    if (AppSerenity.activity() == null) return;
    
    try
    {
      // The task's "1" is never read because get() is not called, so the caller continues before
      // the view is logged.
      FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>()
      {
        @Override
        public String call() throws Exception
        {
          Analytics.logAppView(pageID);
          return "1";
        }
      });
      
      AppSerenity.activity().runOnUiThread(futureTask);
    }
    catch(Exception e) { }
  }
  
  public static void logEvent(
        final String category,
        final String action,
        final String label,
        final String value
      ) 
  {
    // Like logAppView, this returns before the event is sent; Value parsing and its failures
    // happen later inside Analytics.logEvent.
    if (AppSerenity.activity() == null) return;
    
    try
    {
      FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>()
      {
        @Override
        public String call() throws Exception
        {
          Analytics.logEvent(category, action, label, value);
          return "1";
        }
      });
      
      AppSerenity.activity().runOnUiThread(futureTask);
    }
    catch(Exception e) { }
  }
  
  
  
}
