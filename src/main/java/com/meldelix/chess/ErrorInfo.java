/*
 * Immutable error record: its source, an optional code and subcode (null when absent), a message,
 * and the number of attempts made.
 */
package com.meldelix.chess;

public class ErrorInfo {
    public final ErrorSource source;
    public final Integer errorCode;
    public final Integer subCode;
    public final String message;
    public final int attempts;

    public ErrorInfo(ErrorSource source, Integer errorCode, Integer subCode, String message, int attempts) {
        this.source = source;
        this.errorCode = errorCode;
        this.subCode = subCode;
        this.message = message;
        this.attempts= attempts;
    }
}
