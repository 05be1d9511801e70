package com.meldelix.chess;

/**
 * What AnalyticsManager tells the application about the analytics session: the first start of
 * the process, each new session and its end, and the exceptions it caught.
 */
public interface SessionHooks {
    void onFirstStart();

    void onSessionStart();

    void onSessionEnd();

    void reportException(Exception e);
}
