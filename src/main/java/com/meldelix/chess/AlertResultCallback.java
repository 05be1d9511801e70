/*
 * Callback for alert results keyed by request code: either a cancel, or one of three buttons, each
 * passed a text argument.
 */
package com.meldelix.chess;

public abstract interface AlertResultCallback
{
  public abstract void onCancelled(int requestCode);
  
  public abstract void onFirstButton(int requestCode, String text);
  
  public abstract void onSecondButton(int requestCode, String text);
  
  public abstract void onThirdButton(int requestCode, String text);
}
