package com.meldelix.chess;

import android.util.Log;

/**
 * Log helper of the ad mediation code: each level writes the message to the Android log.
 */
public final class Logger {
    private static final String TAG = "Helium";

    private Logger() {
    }

    /** Warning level. */
    public static void warning(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
