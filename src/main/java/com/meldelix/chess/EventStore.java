/*
 * Declares storage, for use off the main thread, of StoredEvent entries grouped by EventKey, with
 * bulk changes, per-key lookup, per-key timing and expiry, and key enumeration. Implementations
 * are Closeable.
 */
package com.meldelix.chess;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.Closeable;

/**
 * Storage of {@link StoredEvent} entries grouped by {@link EventKey}.
 */
@WorkerThread
public interface EventStore extends Closeable {
    void putAll(Iterable<StoredEvent> entries);

    void deleteAll(Iterable<StoredEvent> representations);

    @Nullable
    StoredEvent get(EventKey key, EventData updatingRepresentation);

    boolean contains(EventKey key);

    Iterable<StoredEvent> getAll(EventKey key);

    long getLastUpdated(EventKey key);

    void setExpiry(EventKey key, long expireAt);

    Iterable<EventKey> keys();

    int size();
}
