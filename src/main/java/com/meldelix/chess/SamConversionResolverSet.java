/*
 * Holds the given resolvers, cast to an Iterable of Object, and a memoized cache made by the
 * storage manager. Both arguments are checked for null before either is stored.
 */
package com.meldelix.chess;

public final class SamConversionResolverSet implements ChessMarker {

    public final Iterable<Object> samResolvers;
    public final MemoizedCache<CacheKey, CacheValue> cache;

    public SamConversionResolverSet(StorageManager storageManager, Iterable<? extends Object> samWithReceiverResolvers) {
        RuntimeChecks.checkParameterNotNull(storageManager, "storageManager");
        RuntimeChecks.checkParameterNotNull(samWithReceiverResolvers, "samWithReceiverResolvers");

        this.samResolvers = (Iterable<Object>) samWithReceiverResolvers;
        this.cache = storageManager.createMemoizedCache();
    }
}
