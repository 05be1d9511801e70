package com.meldelix.chess;

/**
 * Result sink of a service request that is known by its request id: onSuccess gets the parsed
 * result, onError the mapped error code and the server's message key. The progress hooks are
 * optional.
 */
public abstract class ServiceRequestCallback<T> {

    public abstract void onSuccess(int requestId, T result);

    public abstract void onError(int requestId, ServiceErrorCode errorCode, String msgKey);

    public void onPartialResult(int requestId, int current, int total, boolean finished, boolean cached, T result) {
    }

    public void handleResponse(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, T result) {
    }
}
