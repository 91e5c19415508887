/*
 * Wraps the Facebook SDK and a single Facebook interstitial that serves two uses: ordinary
 * interstitials and an interstitial shown before the app exits. onCreate must run first, since
 * every other method does nothing unless it set _isLaunched. The lifecycle calls forward to app
 * event logging and ad cleanup. Both activation hooks build the same InterstitialAd, and each show
 * records in _isInterappexitMode which use it serves, so the dismiss listener either exits the app
 * or preloads the next ad.
 */
package com.jalvenex.AppSerenity;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;

public class AdnetFacebook extends Core
{
  protected static String TAG = "AdnetFacebook";
  
  
  /**
   * True only when SDK initialization in onCreate finished without throwing; the other methods
   * check it before touching SDK objects.
   */
  protected static boolean _isLaunched = false; 
  protected static CallbackManager _callbackManager = null;
  protected static InterstitialAd _interstitialAd = null;
  
  /**
   * Set at each show and read when that ad is dismissed, choosing between app exit and reloading.
   */
  protected static boolean _isInterappexitMode = false;
  
  
  
  public static void onCreate()
  {
    try
    {
      FacebookSdk.sdkInitialize(AppSerenity.activity().getApplicationContext()); 
      _callbackManager = CallbackManager.Factory.create();
      _isLaunched = true;
    }
    catch(Exception e)
    {
      _isLaunched = false;
    }
    
  }
  
  public static void onResume()
  {
    try
    {
      if (_isLaunched) AppEventsLogger.activateApp(AppSerenity.activity());
    }
    catch(Exception e) { }
  }
  
  public static void onPause()
  {
    try
    {
      if (_isLaunched) AppEventsLogger.deactivateApp(AppSerenity.activity());
    }
    catch(Exception e) { }
  }
  
  public static void onDestroy()
  {
    try
    {
      if (_isLaunched)
      {
        if (_interstitialAd != null)
        {
          _interstitialAd.destroy();
           _interstitialAd = null;
        }
      }
    }
    catch(Exception e) { }
  }
  
  /**
   * Passes the result to the callback manager when one exists, and always returns false, even when
   * it forwarded the result.
   */
  public static boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    try
    {
      if (_isLaunched && _callbackManager != null)
      {
        _callbackManager.onActivityResult(requestCode, resultCode, data); 
      }
    }
    catch(Exception e) { }
    
    return false;
  }
  

  
  
  public static void interstitialActivateOnSyncComplete()
  {
    _initInterstitialAds();
  }
  
  public static void interappexitActivateOnSyncComplete()
  {
    _initInterstitialAds();
  }
  
  protected static void _initInterstitialAds()
  {
    try
    {
      if (_isLaunched && Config.Facebook_interstitialId != null && AppSerenity.activity() != null)
      {
        // Only one InterstitialAd is ever built, so the second of the two activation hooks returns
        // here and both share the same ad.
        if (_interstitialAd != null) return;
          
        _interstitialAd = new InterstitialAd(AppSerenity.activity(), Config.Facebook_interstitialId);
        
        _interstitialAd.setAdListener(new InterstitialAdListener() 
        {
          @Override
          public void onError(Ad ad, AdError adError) { }

          @Override
          public void onAdLoaded(Ad ad) { }

          @Override
          public void onInterstitialDisplayed(Ad ad) { }

          @Override
          public void onInterstitialDismissed(Ad ad)
          {
            // After an exit-mode show the app exits instead of loading another ad; otherwise the
            // next ad starts loading at once so isInterstitialReady can become true again.
            if (_isInterappexitMode)
            {
              LOG(TAG, "Interstitial:AdListener:onInterstitialDismissed > ExitApp");
              AdInterAppExit.doAppExit();
            }
            else
            {
              LOG(TAG, "Interstitial:AdListener:onInterstitialDismissed > Reload");
              _interstitialAd.loadAd(); // preload
            }
          }

          @Override
          public void onAdClicked(Ad ad) { }
        });
        
        _interstitialAd.loadAd();
      }
    }
    catch(Exception e)
    {
      // Leaves no half-built ad behind, so a later activation call may try again.
      _interstitialAd = null;
    }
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
  
  /**
   * Ready means launched, built and loaded; any SDK exception yields false.
   */
  protected static boolean _isInterstitialReady()
  {
    boolean isReady = false;
    try
    {
      if (_isLaunched && _interstitialAd != null)
      {
        isReady = _interstitialAd.isAdLoaded();
      }
    }
    catch(Exception e) { }
    
    return isReady;
  }
  
  protected static boolean _showInterstitial(boolean requireAppExit)
  {
    boolean shown = false;
    try
    {
      if (_isLaunched && _isInterstitialReady())
      {
        // Recorded before show so the dismiss listener sees the mode of this display.
        _isInterappexitMode = requireAppExit;
        _interstitialAd.show();
        shown = true;
      }
    }
    catch(Exception e) { }	
    
    return shown;
  }
  
 
  
  
  protected static void setTestDeviceId(String ID)
  {
    try
    {
      if (_isLaunched) AdSettings.addTestDevice(ID);
    }
    catch(Exception e) { }
  }
  

}
