/*
 * Static null checks that either throw or hand the value back for inline use.
 */
package com.meldelix.chess;

import java.util.Objects;

public final class Preconditions3 {

    /**
     * Throws IllegalStateException, not NullPointerException, naming the class in the message.
     */
    public static <T> void checkIsSet(T e, Class<T> clazz) {
        if (e == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireNonNull(T obj) {
        Objects.requireNonNull(obj);
        return obj;
    }

    public static <T> T requireNonNullWithMessage(T obj, String errorMessage) {
        Objects.requireNonNull(obj, errorMessage);
        return obj;
    }

}
