package com.meldelix.chess;

/**
 * An error's type together with the throwable that caused it.
 */
public class ErrorResult {

    /**
     * Failure categories; one is paired with its Throwable in the constructor below.
     */
    public enum ErrorType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }

    public final ErrorType errorType;
    public final Throwable cause;

    public ErrorResult(ErrorType errorType, Throwable cause) {
        this.errorType = errorType;
        this.cause = cause;
    }
}
