/*
 * Static guards that throw on a failed condition: IllegalArgumentException for bad arguments,
 * IllegalStateException for bad state, and the Objects null check, which returns the value so it
 * can be checked inline.
 */
package com.meldelix.chess;

import java.util.Objects;

public final class Preconditions2 {
    public static void checkArgument(boolean check, String message) {
        if (!check) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean check, String message) {
        if (!check) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T requireNonNull(T value) {
        Objects.requireNonNull(value);
        return value;
    }

    public static <T> T requireNonNull(T value, String message) {
        Objects.requireNonNull(value, message);
        return value;
    }
}
