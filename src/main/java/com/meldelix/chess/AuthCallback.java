package com.meldelix.chess;

/**
 * Outcome of a social sign-in (FacebookSessionManager.login): started, then success, failure or
 * cancel. Hosts name the start hook onStart, onAuthStarted or onLoginStart; onStarted reaches
 * whichever one a callback overrides.
 */
public interface AuthCallback {

    void onSuccess();

    void onFailure();

    void onCancel();

    default void onStarted() {
        onStart();
        onAuthStarted();
        onLoginStart();
    }

    default void onStart() {
    }

    default void onAuthStarted() {
    }

    default void onLoginStart() {
    }
}
