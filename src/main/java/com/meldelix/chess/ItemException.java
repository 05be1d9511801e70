/*
 * Checked exception that can wrap another exception as its cause.
 */
package com.meldelix.chess;

public class ItemException extends Exception {

    public ItemException() {
        super();
    }

    public ItemException(Exception inner) {
        super(inner);
    }
    
}
