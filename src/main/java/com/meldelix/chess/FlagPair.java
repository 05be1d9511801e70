/*
 * Immutable holder of two boolean flags, set once in the constructor.
 */
package com.meldelix.chess;

public class FlagPair {
    public final boolean firstFlag;
    public final boolean secondFlag;

    public FlagPair(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }
}
