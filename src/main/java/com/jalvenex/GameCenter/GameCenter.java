/*
 * Static facade over one Google Play Games client bound to one Activity. onCreate builds the
 * client and its BaseListener only if the manifest has a non-empty games app id; the Activity's
 * onStart and onStop connect and disconnect it, and onDestroy drops the references. Each feature
 * call first checks isAvailable (all three references set) and usually isAuthorized (client
 * connected), then reports success as a boolean. _isUserSignedIn records the user's choice, so
 * onStart reconnects only after signIn and not after signOut.
 */
package com.jalvenex.GameCenter;

import android.app.Activity;
import android.content.Intent;

import com.jalvenex.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class GameCenter extends Core {

  ///////////////////////////////////// CONSTS /////////////////////////////////////////
  private static int REQUEST_LEADERBOARD = 9002;
  private static int REQUEST_ACHIEVEMENTS = 9003;
  
  ///////////////////////////////////// VARIABLES /////////////////////////////////////////
  private static boolean _isUserSignedIn = false;
  
  private static Activity _activity = null;
  private static GoogleApiClient _googleApiClient = null;
  private static BaseListener _baseListener = null;
  
  /**
   * Used by BaseListener and Gateway; each returns null before onCreate succeeds and after
   * onDestroy.
   */
  public static Activity sharedActivity() { return _activity; }
  public static GoogleApiClient sharedGoogleApiClient() { return _googleApiClient; }
  
  // isAvailable
  // (@protected) Is GameCenter service available? (values: YES / NO)
  protected static boolean isAvailable() {
    boolean result = false;
    LOG("isAvailable?");
    // All three references are set together in onCreate and cleared together on its failure and in
    // onDestroy, so this effectively means setup succeeded and teardown has not run.
    if (_activity != null && _googleApiClient !=null && _baseListener != null) {
      LOG("isAvailable=YES");
      result = true;
    }
    return result;
  }
  
  // isAuthorized
  // (@public) Is the user is authorized in GameCenter (values: YES / NO)
  public static boolean isAuthorized() {
    LOG("isAuthorized?");
    boolean result = false;
		// Authorization here means only that the client is currently connected.
		if (!_googleApiClient.isConnected()) result = false;
		else {
		  LOG("isAuthorized=YES");
  	  result = true;
  	}
  	return result; 
  }

  // onCreate
  // (@public) Called when activity created
  public static void onCreate(Activity activity) {    
    LOG("onCreate");
    try {
      // Init activity
      _activity = activity;
      
      // Check for GameCenter
      String GPGameAppId = Utils.getMetaDataValue(_activity, "com.google.android.gms.games.APP_ID");
      // A missing or empty app id aborts setup; the catch resets all references, so isAvailable
      // stays false and every feature call returns false.
      if (GPGameAppId == null) throw new Exception("Manifest > Meta-data > com.google.android.gms.games.APP_ID > is null");
      if (GPGameAppId.equals("")) throw new Exception("Manifest > Meta-data > com.google.android.gms.games.APP_ID > is empty");
      
      // Prepare GameCenter Client
      _baseListener = new BaseListener();
      // The same listener handles connection callbacks and failures, which lets it launch the
      // sign-in resolution.
      _googleApiClient = new GoogleApiClient.Builder(_activity)
			              .addApi(Games.API).addScope(Games.SCOPE_GAMES)
			              .addConnectionCallbacks(_baseListener)
			              .addOnConnectionFailedListener(_baseListener)
			              .build();
    	
    	// Finished
    	LOG("onCreate.OK");
    }
    catch (Exception ex) {
      LOG("onCreate.ERR="+ex.getMessage());
      _activity = null;
      _googleApiClient = null;
      _baseListener = null;
    }
  }
  
  // onStart in GameCenter
  // (@public) Called from parent Activity.onStart, start connection to GameCenter
  public static void onStart() {    
    LOG("onStart");
    try {
      if (isAvailable()) {
        // Connects only if the user chose signIn earlier; a fresh start without signIn never
        // connects.
        if (_isUserSignedIn && !_googleApiClient.isConnected()) {
          LOG("onStart.Connect");
          _googleApiClient.connect();
        } 
			  LOG("onStart.OK");
      }
    }
    catch (Exception ex) { LOG("onStart.ERR="+ex.getMessage()); }
  }
  
  // onStop in GameCenter
  // (@public) Called from parent Activity.onStop, stop GameCenter connection
  public static void onStop() {
    LOG("onStop");
    try {
      if (isAvailable()) {
        if (_googleApiClient.isConnected()) {
          LOG("onStart.Disconnect");
          _googleApiClient.disconnect();
        }
			  LOG("onStop.OK");
      }
    }
    catch (Exception ex) { LOG("onStop.ERR="+ex.getMessage()); }
  }
  
  // onDestroy in GameCenter
  // (@public) Called from parent Activity.onDestroy, destroy all values in GameCenter
  public static void onDestroy() {    
    LOG("onDestroy");
    try {
      // Drops the references without disconnecting; onStop is the step that disconnects.
      _googleApiClient = null;
      _baseListener = null;
			LOG("onDestroy.OK");
    }
    catch (Exception ex) { LOG("onDestroy.ERR="+ex.getMessage()); }
    // Placed outside the try, so the activity reference is cleared even if the try body threw.
    _activity = null;
  }
	
	// onActivityResult in GameCenter
	// (@public) Called from main activity.onActivityResult
	public static boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
		boolean result = false;
    LOG("onActivityResult");
		try {
			// Short-circuit evaluation: when setup is unavailable the listener is never called and
			// false is returned.
			if (isAvailable() && _baseListener.onActivityResult(requestCode, resultCode, intent)) {
			  // Check result of SignIn Activity, call connect if success 
				LOG("onActivityResult.OK");
			  result = true;
			}
		} catch (Exception e) { LOG("onActivityResult.ERR="+e.getMessage()); }
		return result;
	}

  
  // signIn
  // (@public) GameCenter intent to open user authorization into service.
  public static boolean signIn() {
    boolean result = false;
    LOG("signIn");
    try {
      // Set before the availability check, so a later onStart will still connect even if this call
      // returns false.
      _isUserSignedIn = true;
      
      if (isAvailable()) {
        // Marks the attempt as user-initiated, so a connection failure may launch the sign-in
        // resolution screen.
        _baseListener.mSignInByUserRequest = true;
        if (!_googleApiClient.isConnected()) {
          LOG("signIn.Connect");
          _googleApiClient.connect();
        }
			  LOG("signIn.OK");
    	 	result = true;
      }
    }
    catch (Exception ex) { LOG("signIn.ERR="+ex.getMessage()); }
    return result;
  }
  
  // signOut
  // (@public) GameCenter intent to log user out of service.
  public static boolean signOut() {
    boolean result = false;
    LOG("signOut");
    try {
      // Cleared first so onStart stops reconnecting; Games.signOut runs only if the client exists.
      _isUserSignedIn = false;
      if (isAvailable()) {
        _baseListener.mSignInByUserRequest = false;
        LOG("signIn.doSignOut");
        Games.signOut(_googleApiClient);
			  LOG("signOut.OK");
    	 	result = true;
      }
    }
    catch (Exception ex) { LOG("signOut.ERR="+ex.getMessage()); }
    return result;
  }

  
  
  
  
  // showDashboardLeaderboards
  // (@public) Opens GameCenter Leaderboards Dashboard
  public static boolean showDashboardLeaderboards() { return showDashboardLeaderboard(""); }

  // showDashboardLeaderboards
  // (@public) Opens GameCenter Leaderboard Dashboard (selected one)
  public static boolean showDashboardLeaderboard(String leaderboardId) {
    boolean result = false;
    LOG("showDashboardLeaderboards = '"+leaderboardId+"'");
    try {
      if (isAvailable() && isAuthorized()) {
        // A non-empty id opens that single leaderboard; either screen reports back under
        // REQUEST_LEADERBOARD.
        if (!leaderboardId.equals("")) _activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(_googleApiClient, leaderboardId), REQUEST_LEADERBOARD);
  	    else _activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(_googleApiClient), REQUEST_LEADERBOARD);
        LOG("showDashboardLeaderboards.OK");
  	  result = true;
  	  }
    }
    catch (Exception ex) { LOG("showDashboardLeaderboards.ERR="+ex.getMessage()); }
    return result;
  }
  
  // setLeaderboardScores
  // (@public) Sets the value in the leaderboard
  public static boolean setLeaderboardScores(String leaderboardId, long scores) {
    boolean result = false;
    LOG("setLeaderboardScores = '"+leaderboardId+"' = "+scores);
    try {
      // An empty leaderboard id is rejected, returning false without submitting.
      if (isAvailable() && isAuthorized() && !leaderboardId.equals("")) {
        Games.Leaderboards.submitScore(_googleApiClient, leaderboardId, scores);
        LOG("setLeaderboardScores.OK");
  	    result = true;
  	  }
    }
    catch (Exception ex) { LOG("setLeaderboardScores.ERR="+ex.getMessage()); }
    return result;
  }
  
  
  
  
  
  
  // showDashboardAchievements
  // (@public) Shows achievement dashboard
  public static boolean showDashboardAchievements() {
    boolean result = false;
    LOG("showDashboardAchievements");
    try {
      if (isAvailable() && isAuthorized()) {
        _activity.startActivityForResult(Games.Achievements.getAchievementsIntent(_googleApiClient), REQUEST_ACHIEVEMENTS);
        LOG("showDashboardAchievements.OK");
  	    result = true;
  	  }
    }
    catch (Exception ex) { LOG("showDashboardAchievements.ERR="+ex.getMessage()); }
    return result;
  }
  
  // setAchievementUnlock
  // (@public) Unlock selected achievement
  public static boolean setAchievementUnlock(String achievementId) {
    boolean result = false;
    LOG("setAchievementUnlock");
    try {
      if (isAvailable() && isAuthorized()) {
        // The result is not awaited: true means only that the unlock call was issued while
        // connected.
        Games.Achievements.unlock(_googleApiClient, achievementId);
        LOG("setAchievementUnlock.OK");
  	    result = true;
  	  }
    }
    catch (Exception ex) { LOG("setAchievementUnlock.ERR="+ex.getMessage()); }
    return result;
  }
  
  // setAchievementIncrease
  // (@public) Increase achievement progress.
  public static boolean setAchievementIncrease(String achievementId, int incValue) {
    boolean result = false;
    LOG("setAchievementIncrease");
    try {
      if (isAvailable() && isAuthorized()) {
        // As with unlock, true only means the increment call was made while connected.
        Games.Achievements.increment(_googleApiClient, achievementId, incValue);
        LOG("setAchievementIncrease.OK");
  	    result = true;
  	  }
    }
    catch (Exception ex) { LOG("setAchievementIncrease.ERR="+ex.getMessage()); }
    return result;
  }
  
  
  
  
  
 
  
  // setEventIncrement
  // (@public) Increase event count for specific event.
  public static boolean setEventIncrement(String eventId, int incValue) {
    boolean result = false;
    LOG("setEventIncrement");
    try {
      if (isAvailable() && isAuthorized()) {
        // True only means the event increment was issued while connected.
        Games.Events.increment(_googleApiClient, eventId, incValue);
        LOG("setEventIncrement.OK");
  	    result = true;
  	  }
    }
    catch (Exception ex) { LOG("setEventIncrement.ERR="+ex.getMessage()); }
    return result;
  }
  
}
