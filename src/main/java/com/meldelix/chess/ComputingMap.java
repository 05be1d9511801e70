/*
 * Declares getOrCompute, which returns a key's value using a supplied Callback.
 */
package com.meldelix.chess;

public interface ComputingMap<K, V> {
   V getOrCompute(K key, Callback<? extends V> compute);
}
