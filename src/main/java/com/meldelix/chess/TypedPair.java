/*
 * Holds a CacheKey2 key together with an untyped value in final fields.
 */
package com.meldelix.chess;

public final class TypedPair {
        public final CacheKey2 key;
        public final Object value;

        public TypedPair(CacheKey2 key, Object value) {
                this.key = key;
                this.value = value;
        }
}
