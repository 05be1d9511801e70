package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;

/**
 * Receives the errors BoardCoords meets while running the chess script, and reports them to the
 * crash log instead of letting them end the game screen.
 */
public class ExceptionHandler {
    public void handleException(Throwable e) {
        Crashlytics.logException(e);
    }
}
