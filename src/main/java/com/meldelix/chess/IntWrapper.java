package com.meldelix.chess;

import java.io.Serializable;

/**
 * A simple mutable, serializable holder for an int.
 */

public final class IntWrapper implements Serializable {
    public int value;

    @Override
    public String toString() {
        // Prints only the number, with no wrapper text, e.g. "42".
        return String.valueOf(value);
    }
}
