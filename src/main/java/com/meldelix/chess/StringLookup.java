/*
 * Looks up strings and their key names by integer key; hasKey tests whether a key is present.
 */
package com.meldelix.chess;

public interface StringLookup {
    boolean hasKey(int nKey);
    String getKeyName(int nKey);
    String getString(int nKey);
}
