/*
 * Declares two callbacks, onStart and onStop, for start and stop notifications.
 */
package com.meldelix.chess;

public interface StateListener {
    void onStart();
    void onStop();
}
