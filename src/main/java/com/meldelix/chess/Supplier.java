/*
 * Declares a generic supplier whose get method returns a value of type T.
 */
package com.meldelix.chess;

public interface Supplier<T extends Object> {
    T get();
}
