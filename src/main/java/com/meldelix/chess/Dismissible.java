/*
 * Extends DialogHandle with an isActive query.
 */
package com.meldelix.chess;

public interface Dismissible extends DialogHandle {
    public boolean isActive();
    
}
