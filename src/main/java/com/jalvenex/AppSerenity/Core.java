package com.jalvenex.AppSerenity;

import com.jalvenex.JalvenexLibs;

/**
 * Base of the AppSerenity classes: their shared log.
 */
public class Core
{
  protected static void LOG(String tag, String text)
  {
    JalvenexLibs.LOG(tag, text);
  }
}
