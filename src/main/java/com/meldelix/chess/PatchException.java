/*
 * Checked exception that carries only a message describing the failure.
 */
package com.meldelix.chess;

public class PatchException extends Exception {
    public PatchException(String message) {
        super(message);
    }
}
