package com.jalvenex.JalvenexLibrary;

import android.app.Activity;

import com.jalvenex.AppSerenity.AppSerenity;

public class Cfg
{
  /**
   * The game's current activity, as AppSerenity holds it.
   */
  public static Activity sharedActivity() { return AppSerenity.activity(); }
}
