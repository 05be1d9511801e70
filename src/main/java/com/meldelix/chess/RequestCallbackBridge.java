package com.meldelix.chess;

/**
 * Hands the result of a ServerRequestTask or BaseApiRequest (ResponseCallback2) on to a
 * RequestCallback, so MeldelixApiClient's callers get their replies from the requests of
 * ChessServerClient's generation. The two error enums have the same constants.
 */
public class RequestCallbackBridge<T> extends ResponseCallback2<T> {
    private final RequestCallback<T> callback;

    public RequestCallbackBridge(RequestCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void handleResponse(int requestId, int versionMajor, int versionMinor, boolean forceUpgrade, boolean maintenanceMode, T result) {
        if (callback != null) {
            callback.onProgress(requestId, versionMajor, versionMinor, forceUpgrade, maintenanceMode, result);
        }
    }

    @Override
    public void handleResult(int requestId, T result) {
        if (callback != null) {
            callback.onSuccess(requestId, result);
        }
    }

    @Override
    public void handleError(int requestId, ApiError error, String errorMessage) {
        if (callback != null) {
            callback.onFailure(requestId, error, errorMessage);
        }
    }
}
