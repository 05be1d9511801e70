/*
 * Callback pair for the start and the finish of an animation.
 */
package com.meldelix.chess;

public interface AnimationListener {
    void onBegin();
    void onEnd();
}
