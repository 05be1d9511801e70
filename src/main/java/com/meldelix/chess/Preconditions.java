package com.meldelix.chess;

/**
 * Simple static methods to be called at the start of a method (or constructor)
 * used to validate its parameters.
 */
public final class Preconditions {

    /**
     * Returns the argument so it can be checked inline, as DoubleCheckLazy.lazy does.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
