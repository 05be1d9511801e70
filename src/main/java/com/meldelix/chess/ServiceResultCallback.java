package com.meldelix.chess;

/**
 * Hands a ResultCallback outcome on to a ServiceCallback: the result as it is, and the error under
 * the ErrorCode of the same name. The callback may be null, as with ServiceCallbackAdapter; then
 * the outcome is dropped.
 */
public class ServiceResultCallback<Result> implements ResultCallback<Result> {
    public final ServiceCallback<Result> callback;

    public ServiceResultCallback(ServiceCallback<Result> callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Result result) {
        if (callback != null) {
            callback.onComplete(result);
        }
    }

    @Override
    public void onError(ServiceErrorCode errorType, String errorMessage) {
        if (callback != null) {
            callback.onError(ErrorCode.valueOf(errorType.name()), errorMessage);
        }
    }
}
