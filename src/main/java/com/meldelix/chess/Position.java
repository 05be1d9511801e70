/*
 * Immutable line and column pair with value equality, where (-1, -1) is the shared INVALID marker.
 */
package com.meldelix.chess;

import java.io.Serializable;

/** A line/column position; INVALID marks the absence of a position. */
public final class Position implements Serializable {
    public static final Companion Companion = new Companion();
    public static final Position INVALID = new Position(-1, -1);

    public final int line;
    public final int column;

    public Position(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public static final Position getInvalid() {
        return INVALID;
    }

    @Override
    public String toString() {
        return "Position(line=" + this.line + ", column=" + this.column + ')';
    }

    /**
     * Computed as line * 31 + column, e.g. (2, 3) gives 65, so equal positions get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = this.line * 31;
        return result + this.column;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise only another Position with the same line
        // and column matches, and null or other types give false.
        if (this != other) {
            if (!(other instanceof Position)) {
                return false;
            }
            Position other2 = (Position) other;
            if (this.line != other2.line || this.column != other2.column) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds only an accessor returning the same INVALID instance as Position.getInvalid.
     */
    public static final class Companion {
        public Companion() {
        }

        public final Position getInvalid() {
            return Position.getInvalid();
        }
    }
}
