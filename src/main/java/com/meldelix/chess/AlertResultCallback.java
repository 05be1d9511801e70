package com.meldelix.chess;

public abstract interface AlertResultCallback
{
  public abstract void onCancelled(int paramInt);
  
  /**
   * The int is the request code; the text is null without an edit field.
   */
  public abstract void onFirstButton(int paramInt, String paramString);
  
  public abstract void onSecondButton(int paramInt, String paramString);
  
  public abstract void onThirdButton(int paramInt, String paramString);
}
