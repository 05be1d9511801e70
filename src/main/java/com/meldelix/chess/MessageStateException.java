/*
 * A final, unchecked IllegalStateException subtype that carries only a message string.
 */
package com.meldelix.chess;

public final class MessageStateException extends IllegalStateException {
    public MessageStateException(String message) {
        super(message);
    }
}
