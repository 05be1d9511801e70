package com.meldelix.chess;

/**
 * What the window's overlay layout asks of the action bar: show or hide it for the system, stop
 * animating it while content scrolls, and let content move with it.
 */
public interface ActionBarVisibilityCallback {
    void setTransitionMode(int transitionMode);

    void setAnimateContent(boolean animate);

    void requestShow();

    void requestHide();

    void cancelShow();

    void cancelAnimation();

    void onPanelClosed();
}
