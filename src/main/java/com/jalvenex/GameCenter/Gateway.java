/*
 * Dispatches a GameCenter operation named by a string, with up to two string arguments. The
 * operation runs on the shared activity's UI thread while the calling thread waits for it to
 * finish. The result is "YES" or "NO" from the operation, or "0" when the task could not be run or
 * awaited.
 */
package com.jalvenex.GameCenter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Gateway extends Core  {

  /**
   * methodName picks the operation, value1 is the id, and value2 is a numeric argument parsed per
   * case; an unknown name matches no case and yields "NO".
   */
  public static String execute(final String methodName, final String value1, final String value2) {
    LOG("Gateway: '"+methodName+"' > v1=["+value1+"], v2=["+value2+"]");
    String result = "0";
    try {
      FutureTask<String> futureTask = new FutureTask<String>(new Callable<String>() {
        public String call() throws Exception {
          boolean resultBool = false;
          // A parse failure of value2 is caught inside its case and leaves resultBool false; for
          // example, setLeaderboardScores with value2 "abc" returns "NO", not "0".
          switch (methodName) {
            // Common methods
            case "isAvailable":                   { resultBool = GameCenter.isAvailable();                                                                                                    break; }
            case "isAuthorized":                  { resultBool = GameCenter.isAuthorized();                                                                                                   break; }
          
            // Sign In and Out
            case "signIn":                        { resultBool = GameCenter.signIn();                                                                                                         break; }
            case "signOut":                       { resultBool = GameCenter.signOut();                                                                                                        break; }
    
            // Leaderboards
            case "showDashboardLeaderboards":     { resultBool = GameCenter.showDashboardLeaderboards();                                                                                      break; }
            case "setLeaderboardScores":          { 
              try {resultBool = GameCenter.setLeaderboardScores(value1, Long.parseLong(value2));                                                                                      break; } catch (Exception ex) {break; }
            }
          
            // Achievements
            case "showDashboardAchievements":     { resultBool = GameCenter.showDashboardAchievements();                                                                                      break; }
            case "setAchievementUnlock":          { resultBool = GameCenter.setAchievementUnlock(value1);                                                                                     break; }
            case "setAchievementIncrease":        { try {resultBool = GameCenter.setAchievementIncrease(value1, Integer.parseInt(value2));                                                      break;} catch (Exception ex){break;} }

            // Events
            case "setEventIncrement":             { try {resultBool = GameCenter.setEventIncrement(value1, Integer.parseInt(value2));                                                           break;} catch (Exception ex){break;} }
          }
          return (resultBool) ? "YES":"NO";
        }
      });
      // FutureTask is a Runnable, so the UI thread runs the callable and get() waits for its
      // value; when called from the UI thread, runOnUiThread runs it at once, so get() does not
      // block forever.
      GameCenter.sharedActivity().runOnUiThread(futureTask);
      result = futureTask.get();
    }
    catch (InterruptedException | ExecutionException ie) { } catch (Exception e) {}
    // "0" means dispatch failed: a null activity, an interrupted wait, or an exception thrown
    // inside call.
    return result;
  }
  
  
}
