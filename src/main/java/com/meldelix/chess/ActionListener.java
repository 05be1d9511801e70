/*
 * Callback contract with a single no-argument completion method, onDone.
 */
package com.meldelix.chess;

public interface ActionListener {
  void onDone();
}
