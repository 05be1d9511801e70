package com.meldelix.chess;

import com.crashlytics.android.Crashlytics;

/**
 * The app's crash reporter: hands logs, non-fatal exceptions and custom keys to Crashlytics.
 */
public final class ErrorReporter {
    private static final ErrorReporter instance = new ErrorReporter();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void log(String message) {
        Crashlytics.log(message);
    }

    public void logMessage(String message) {
        Crashlytics.log(message);
    }

    public void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    public void recordException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    public void report(Throwable throwable) {
        Crashlytics.logException(throwable);
    }

    /**
     * Reports a message as a non-fatal exception, so it is recorded with the stack of its caller.
     */
    public void report(String message) {
        Crashlytics.logException(new Exception(message));
    }

    public void setUserId(String userId) {
        Crashlytics.setString("user_id", userId);
    }

    public void setCustomKey(String key, String value) {
        Crashlytics.setString(key, value);
    }

    public void setString(String key, String value) {
        Crashlytics.setString(key, value);
    }

    public void setLong(String key, long value) {
        Crashlytics.setLong(key, value);
    }

    public void logValue(String key, boolean value) {
        Crashlytics.setBool(key, value);
    }
}
