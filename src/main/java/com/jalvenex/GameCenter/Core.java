/*
 * Base class giving the GameCenter classes a static and an instance log helper, both writing under
 * the "GameCenter" tag through JalvenexLibs.LOG.
 */
package com.jalvenex.GameCenter;

import com.jalvenex.JalvenexLibs;

public class Core {


  ///////////////////////////////////// LOG /////////////////////////////////////////
  protected static void LOG(String text) {
		JalvenexLibs.LOG("GameCenter", text);
	}
  protected void Log(String text) {
    JalvenexLibs.LOG("GameCenter", text);
  }


}
