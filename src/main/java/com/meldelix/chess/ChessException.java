/*
 * Exception that carries only a message, handed unchanged to BaseException.
 */
package com.meldelix.chess;

public class ChessException extends BaseException {
    public ChessException(String msg) {
        super(msg);
    }
}
