package com.meldelix.chess;

/**
 * A screen controller that holds resources of its activity; the activity releases it when it is
 * destroyed.
 */
public interface ActivityController extends ScreenController {
    void release();
}
