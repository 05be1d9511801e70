package com.meldelix.chess;

/**
 * Result sink of a ServerRequest: the request id with the parsed result, or the request id with
 * the mapped error and the server's message. Progress is reported only by requests that page.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccess(int requestId, T result);

    public abstract void onFailure(int requestId, ServerErrorCode errorCode, String errorMessage);

    public void onProgress(int requestId, int progress, int total, boolean success, boolean complete, T result) {
    }
}
