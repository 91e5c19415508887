/*
 * Static settings filled in by the host app; null ids and a false flag switch features off, since
 * Analytics, Sync and the Unity Ads and Facebook wrappers check for null before starting. Every
 * field is public and mutable, so values must be set before the modules that read them start.
 */
package com.jalvenex.AppSerenity;

public class Config
{
  
  
  public enum kOrientation
  {
    portrait,
    landscape
  }

  
  // Google Public Key (of signing application)
  public static String GooglePublicKey1 = null;
  public static String GooglePublicKey2 = null;
  public static String GooglePublicKey3 = null;
  public static String GooglePublicKeyJ = null;
  
  
  // AppSerenity
  
  public static String AppSerenity_appId = null;
  
  
  // Google Analytics
  
  public static String GoogleAnalytics_appId = null;
  
  
  
  // Application Package Name
  
  public static String ApplicationPackageName = null;
  
  
  
  
  // Facebook. 
  public static String Facebook_interstitialId = null;
  
  
  // Applovin. 
  public static boolean Applovin_isEnabled = false;
  
  
  // Chartboost. 
  public static String Chartboost_appId = null;
  public static String Chartboost_signature = null;
  
  
  // UnityAds. 
  public static String UnityAds_appId = null;
  
}
