/*
 * Sends log lines to Android's Log.println under the single tag ImageLoader2.TAG, gated by two
 * volatile switches: loggingEnabled silences everything, and verboseEnabled additionally gates
 * logVerbose. Each public method picks an android.util.Log priority number and delegates to
 * printLog.
 */
package com.meldelix.chess;

import android.util.Log;

public final class AppLogger {
    public static volatile boolean loggingEnabled = true;
    public static volatile boolean verboseEnabled = false;

    public static void logDebug(String message, Object... args) {
        printLog(4, null, message, args);
    }

    /**
     * String.format runs only when args are given, so a message with a literal % and no args
     * prints unchanged; with a throwable, a null format becomes the throwable's message and the
     * stack trace follows on a new line.
     */
    public static void printLog(int priority, Throwable throwable, String format, Object... args) {
        if (loggingEnabled) {
            if (args.length > 0) {
                format = String.format(format, args);
            }
            String msg = format;
            if (throwable != null) {
                if (format == null) {
                    format = throwable.getMessage();
                }
                msg = String.format("%1$s\n%2$s", format, Log.getStackTraceString(throwable));
            }
            Log.println(priority, ImageLoader2.TAG, msg);
        }
    }

    public static void logError(String message, Object... args) {
        printLog(6, null, message, args);
    }

    public static void logThrowable(Throwable throwable) {
        printLog(6, throwable, null, new Object[0]);
    }

    public static void logVerbose(String message, Object... args) {
        if (verboseEnabled) {
            printLog(3, null, message, args);
        }
    }

    public static void setVerboseEnabled(boolean verboseEnabled) {
        AppLogger.verboseEnabled = verboseEnabled;
    }

    public static void logWarning(String message, Object... args) {
        printLog(5, null, message, args);
    }
}
