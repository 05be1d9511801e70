/*
 * Receives either the finished result or an error code with message.
 */
package com.meldelix.chess;

public interface ResultCallback<Result> {
    void onComplete(Result result);

    void onError(ServiceErrorCode errorType, String errorMessage);
}
