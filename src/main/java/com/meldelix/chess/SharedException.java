/*
 * Hands out a preallocated SharedException carrying the shared stack trace, or a fresh one per
 * call when ControlException.DEBUG is set.
 */
package com.meldelix.chess;

public final class SharedException extends ControlException {
    public final static SharedException INSTANCE = new SharedException();
    static {
        INSTANCE.setStackTrace(ControlException.SHARED_STACK_TRACE);
    }

    public static SharedException getInstance() {
        if (ControlException.DEBUG) {
            return new SharedException();
        }
        return INSTANCE;
    }

}
