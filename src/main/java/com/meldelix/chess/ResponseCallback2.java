package com.meldelix.chess;

/**
 * Result sink of a ServerRequestTask: handleResponse gets the client-version fields of a 2xx reply
 * (major, minor, force upgrade, maintenance) with the result, then handleResult or handleError
 * ends the request.
 */
public abstract class ResponseCallback2<T> {

    public abstract void handleResult(int requestId, T result);

    public abstract void handleError(int requestId, ApiError error, String errorMessage);

    public void handleResponse(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, T result) {
    }
}
