/*
 * Unchecked exception that takes a message, a cause or both, and passes each straight to the
 * matching RuntimeException constructor.
 */
package com.meldelix.chess;

public class ChessException3 extends RuntimeException {
    public static final long serialVersionUID = -4086729973971783390L;

    public ChessException3(String s) {
        super(s);
    }

    public ChessException3(String s, Throwable t) {
        super(s, t);
    }

    public ChessException3(Throwable t) {
        super(t);
    }
}
