/*
 * Source of one option value, read on demand as an Object.
 */
package com.meldelix.chess;

public interface ValueSupplier {
    Object getValue();
}
