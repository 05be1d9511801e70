/*
 * Receives plain messages, messages with a code, warnings, requests with a callback, and start,
 * update, end and cancel notifications for impression sessions.
 */
package com.meldelix.chess;

public interface MessageSink {
    void onMessage(String message);

    void onMessageWithCode(String message, int code);

    void onWarning(String message);

    void onRequestMessage(String message, String detail, MessageCallbacks.RequestCallback requestCallback);

    void onSessionUpdate(Impression impression, MessageCallbacks.SessionCallback sessionCallback);

    void onSessionStart(Impression impression);

    void onSessionEnd(Impression impression);

    void onSessionCancel(Impression impression);
}
