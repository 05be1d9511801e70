package com.meldelix.chess;

/**
 * Receives the result of a game-service call: the value on success, or the error code and message.
 */
public interface GameCallback<T> {
    void onComplete(T result);

    void onError(ServiceErrorCode errorType, String message);
}
