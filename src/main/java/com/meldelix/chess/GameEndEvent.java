package com.meldelix.chess;

import android.content.Intent;

/*
 * Basic data container that holds an optional Intent and whether one is present.
 */
public class GameEndEvent {
    
    public Intent intent;
    public boolean hasIntent = false;
    
    public GameEndEvent() {
        
    }
    
    /**
     * Here hasIntent can be true while intent stays null.
     */
    public GameEndEvent(boolean hasIntent) {
        this.hasIntent = hasIntent;
    }
    
    public GameEndEvent(Intent intent) {
        this.intent = intent;
        this.hasIntent = true;
    }
}
