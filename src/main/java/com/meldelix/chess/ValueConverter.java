/*
 * Converts values of T to and from text, records and keys, and also creates empty values and
 * copies.
 */
package com.meldelix.chess;

public interface ValueConverter<T> {
    T empty();
    T fromText(String str);
    String toText(T obj);
    T copy(T obj);
    T fromRecord(DataRecord record);
    T fromKey(String key);
}
