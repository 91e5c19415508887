package com.jalvenex;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils
{
  /**
   * The application's manifest meta-data value as a String, or null when it is absent.
   */
  public static String getMetaDataValue(Activity activity, String name)
  {
    try
    {
      ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
      Object value = (info.metaData == null) ? null : info.metaData.get(name);
      return (value == null) ? null : value.toString();
    }
    catch(Exception e) { }
    
    return null;
  }
}
