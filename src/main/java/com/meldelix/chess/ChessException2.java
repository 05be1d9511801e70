/*
 * Exception type whose three constructors hand a message, a cause, or both unchanged to
 * ChessException3.
 */
package com.meldelix.chess;

public final class ChessException2 extends ChessException3 {
    private static final long serialVersionUID = 1L;

    public ChessException2(String message) {
        super(message);
    }

    public ChessException2(String message, Throwable cause) {
        super(message, cause);
    }

    public ChessException2(Throwable cause) {
        super(cause);
    }
}
