/*
 * Holder for one final, non-null value. The constructor throws IllegalArgumentException when given
 * null.
 */
package com.meldelix.chess;

class Wrapper<T>
{
    final T value;

    Wrapper(T v)
    {
        if (v == null)
        {
            throw new IllegalArgumentException("Wrapped Object can not be null.");
        }
        value = v;
    }
}
