/*
 * Callbacks for the start of some work, its text messages and its finish.
 */
package com.meldelix.chess;

public interface StatusListener {

  void onStart();

  void onMessage(String msg);

  void onFinish();
}
