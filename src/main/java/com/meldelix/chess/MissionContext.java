/*
 * Lazily created singleton holding one Android Context; context stays null until setContext is
 * called, and each call replaces it.
 */
package com.meldelix.chess;

import android.content.Context;

public class MissionContext {
  public static MissionContext instance;
  public Context context;
  /**
   * Singleton.
   * @return the shared MissionContext instance
   */
  public static MissionContext getInstance() {
    if (instance == null) {
      instance = new MissionContext();
    }
    return instance;
  }
  private MissionContext() {
    
  }
  public void setContext(Context c) {
    this.context = c;
  }
  
  
}
