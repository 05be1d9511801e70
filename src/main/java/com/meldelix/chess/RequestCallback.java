package com.meldelix.chess;

/**
 * Result sink of a ServerRequest. A successful reply first gives onProgress the client-version
 * fields of the reply (major, minor, force upgrade, maintenance) with the parsed result, then
 * onSuccess the result; a failed one gives onFailure the mapped error and the server's message.
 */
public abstract class RequestCallback<T> {

    public abstract void onSuccess(int requestId, T result);

    public abstract void onFailure(int requestId, ApiError errorCode, String errorMessage);

    public void onProgress(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, T result) {
    }
}
