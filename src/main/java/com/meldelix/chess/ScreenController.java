package com.meldelix.chess;

/**
 * A controller an action-bar activity makes for its screen in createController().
 */
public interface ScreenController {
}
