package com.meldelix.chess;

/**
 * A match test that takes two Position2 values at once, rather than checking a single value.
 */
public interface PairPredicate {
    /**
     * Returns true only if the two items match each other.
     */
    boolean matches(Position2 obj1, Position2 obj2);
}
