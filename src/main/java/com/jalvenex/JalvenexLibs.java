package com.jalvenex;

import android.util.Log;

/**
 * The log that every part of the library writes to. A game may set LOG_ENABLED to false to silence
 * it.
 */
public class JalvenexLibs
{
  public static boolean LOG_ENABLED = true;
  
  
  public static void LOG(String tag, String text)
  {
    if (LOG_ENABLED) Log.d(tag, text);
  }
}
