/*
 * Sets up one Google Analytics tracker when a tracking id is configured, and sends screen views
 * and events through it. The tracker also feeds an exception reporter that is installed as the
 * default uncaught exception handler. Every logging call is silently skipped while the tracker is
 * null.
 */
package com.jalvenex.AppSerenity;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics extends Core
{
  protected static String TAG = "Analytics";
  
  
  private static Tracker _trackerSingle = null;
  
  
  
  public static void onAppCreate()
  {
    try
    {
      if (Config.GoogleAnalytics_appId == null) return;
      
      _trackerSingle = GoogleAnalytics.getInstance(AppSerenity.appContext()).newTracker(Config.GoogleAnalytics_appId);
      _trackerSingle.enableAdvertisingIdCollection(true); 
    }
    catch(Exception e) 
    {
      // A failed setup leaves no tracker, so the exception reporter below is never installed.
      _trackerSingle = null;
      return;
    }
    
    // Uncaught Exceptions Reporting
    // Collect uncaught exceptions which occur during the execution of the Application
    try
    {
      // Wraps the previous default handler, so crashes are reported and then still reach the
      // handler that was in place before.
      Thread.UncaughtExceptionHandler myHandler = new ExceptionReporter(
               _trackerSingle, // Currently used Tracker.
               Thread.getDefaultUncaughtExceptionHandler(), // Current default uncaught exception handler.
               AppSerenity.appContext()); // Context of the application.
           
      // Make myHandler the new default uncaught exception handler.
      Thread.setDefaultUncaughtExceptionHandler(myHandler);  
    }
    catch(Exception e) { }
  }
  

   
   
  public static void logAppView(String ViewID)
  {
    try
    {
      if (_trackerSingle != null)
      {
        _trackerSingle.setScreenName(ViewID);
        _trackerSingle.send(new HitBuilders.AppViewBuilder().build());
      }
    }
    catch(Exception e) { }
  }
  
  public static void logEvent(String Category, String Action, String Label, String Value)
  {
    try
    {
      if (_trackerSingle != null)
      {
        // Value must parse as a long: "5" sends 5, while "abc" or null throws
        // NumberFormatException and the whole event is dropped.
        _trackerSingle.send(new HitBuilders.EventBuilder()
                   .setCategory(Category)
                   .setAction(Action)
                   .setLabel(Label)
                   .setValue(Long.parseLong(Value))
                   .build());
      }
    }
    catch(NumberFormatException e) { }
    catch(Exception e) { }
  }
  
  




}
