package com.meldelix.chess;

/**
 * Receives a single float value.
 */

public interface ValueListener {
    /**
     * This is the only abstract method, so a lambda can implement the interface.
     */
    void onValue(float value);
}
