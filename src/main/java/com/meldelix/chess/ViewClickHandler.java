package com.meldelix.chess;

import android.view.View;

/**
 * Handles a tap on a list or its pull-to-refresh header; the session manager hands the tapped view.
 */
public interface ViewClickHandler {
    void onClick(View view);
}
