package com.meldelix.chess;

/**
 * AnalyticsManager calls these without null checks, so init() must be given a non-null
 * implementation.
 */
public interface AnalyticsHooks {

    /**
     * Called on the first session start of the analytics manager.
     */
    void onFirstStart();

    /**
     * Called when a new session begins.
     */
    void onSessionBegin();

    /**
     * Called when a session ends.
     */
    void onSessionEnd();

    /**
     * Called when an {@link Exception} is caught internally.
     * @param e The exception.
     */
    void onError(Exception e);
}
