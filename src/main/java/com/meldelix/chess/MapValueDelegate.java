/*
 * Exposes one entry of a KeyedMapOwner as a read-only delegated property, read through the
 * inherited extractValue with the key and offset given at construction.
 */
package com.meldelix.chess;

public final class MapValueDelegate<K, V, T extends V> extends KeyedMapOwner.Accessor<K, V, T> implements ReadOnlyDelegate<KeyedMapOwner<K, V>, V> {

    public MapValueDelegate(MutableProperty<? extends K> key, int arrayOffset) {
        super(key, arrayOffset);
    }

    @Override
    public T getValue(KeyedMapOwner<K, V> thisRef, KProperty<?> property) {
        return this.extractValue(thisRef);
    }
}
