package com.meldelix.chess;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class DispatchResult {
    public enum Status {
        OK,

        TRANSIENT_ERROR,

        FATAL_ERROR,

        INVALID_PAYLOAD
    }

    /**
     * Only OK carries a real delay. The error factories store -1, so check the status before
     * reading the delay.
     */
    public static DispatchResult ok(long retryDelayMillis) {
        return new BackendResponse(Status.OK, retryDelayMillis);
    }

    public static DispatchResult transientError() {
        return new BackendResponse(Status.TRANSIENT_ERROR, -1);
    }

    public static DispatchResult fatalError() {
        return new BackendResponse(Status.FATAL_ERROR, -1);
    }

    public static DispatchResult invalidPayload() {
        return new BackendResponse(Status.INVALID_PAYLOAD, -1);
    }

    public abstract Status getStatus();

    public abstract long getRetryDelayMillis();
}
