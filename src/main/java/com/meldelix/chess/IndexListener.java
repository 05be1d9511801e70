/*
 * Single callback reporting a new integer position through onPositionChanged.
 */
package com.meldelix.chess;

public interface IndexListener {
    void onPositionChanged(int position);
}
