/*
 * Keeps two in-memory key/value layers and one pending string value, each mirrored to a
 * KeyValueStore under cacheKey. create preloads all three from storage. Later puts and
 * scheduleWrite mark data dirty and queue a flush on the background executor. Each flush clears
 * the dirty mark under a lock and then writes outside it, so storage I/O never holds the lock.
 */
package com.meldelix.chess;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class StorageCache {

    public final String cacheKey;
    public final CacheLayer primaryCache = new CacheLayer(false);
    public final CacheLayer secondaryCache = new CacheLayer(true);
    /**
     * The reference is the latest value; the mark means that value has not yet been written to
     * storage.
     */
    public final AtomicMarkableReference<String> pendingWrite = new AtomicMarkableReference<>(null, false);
    public final KeyValueStore storage;
    public final BackgroundExecutor executor;

    public StorageCache(String cacheKey, FileStorage storageService, BackgroundExecutor executor) {
        this.cacheKey = cacheKey;
        this.storage = new KeyValueStore(storageService);
        this.executor = executor;
    }

    public static StorageCache create(String cacheKey, FileStorage storageService, BackgroundExecutor backgroundExecutor) {
        final KeyValueStore tc = new KeyValueStore(storageService);
        final StorageCache sc = new StorageCache(cacheKey, storageService, backgroundExecutor);
        sc.primaryCache.cacheData.getReference().putAll(tc.readMap(cacheKey, false));
        sc.secondaryCache.cacheData.getReference().putAll(tc.readMap(cacheKey, true));
        // Loaded with the mark cleared, so a value that came from storage is not written straight
        // back.
        sc.pendingWrite.set(tc.readValue(cacheKey), false);
        return sc;
    }

    private void flush() {
        flushPendingWrite();
    }

    public final void flushPendingWrite() {
        boolean doWrite;
        String pendingValue = null;
        // Reading the mark and clearing it happen together under the lock, so a second queued
        // flush finds the mark cleared and skips the write.
        synchronized (pendingWrite) {
            doWrite = pendingWrite.isMarked();
            if (doWrite) {
                pendingValue = getPendingWrite();
                pendingWrite.set(pendingValue, false);
            }
        }
        if(doWrite) {
            storage.writeValue(cacheKey, pendingValue);
        }
    }

    public void scheduleWrite(String value) {
        // The value passes through BoundedKeyMap.truncate with a limit of 1024 before the
        // comparison, so the reduced value is what gets compared and stored.
        String truncated = BoundedKeyMap.truncate(value, 1024);
        synchronized (pendingWrite) {
            // Check to see if we have already written or are going to write this value.  Cache it for write later, if not.
            if (StringUtil.nullSafeEquals(truncated, pendingWrite.getReference())) {
                return;
            }
            pendingWrite.set(truncated, true);
        }

        executor.submit(new Callable() {
            @Override
            public Object call() throws Exception {
                flush();
                return null;
            }
        });
    }

    @Nullable
    public static String loadValue(String cacheKey, FileStorage storageService) {
        KeyValueStore tc = new KeyValueStore(storageService);
        return tc.readValue(cacheKey);
    }

    public Map<String, String> getPrimaryMap() {
        return primaryCache.snapshot();
    }

    public Map<String, String> getSecondaryMap() {
        return secondaryCache.snapshot();
    }

    @Nullable
    public String getPendingWrite() {
        return pendingWrite.getReference();
    }

    public boolean putPrimaryValue(String key, String value) {
        return primaryCache.putEntry(key, value);
    }

    public class CacheLayer {
        public final boolean shared;
        public final AtomicReference<Callable<Void>> pendingTask = new AtomicReference<>(null);
        public final AtomicMarkableReference<BoundedKeyMap> cacheData;

        public CacheLayer(boolean shared) {
            this.shared = shared;
            // The shared layer gets 8192 as the second bound and the other layer gets 1024; both
            // get 64 as the first.
            BoundedKeyMap cache = new BoundedKeyMap(64, shared ? 8192 : 1024);
            this.cacheData = new AtomicMarkableReference<>(cache, false);
        }

        public final void scheduleFlush() {
            Callable<Void> task = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Cleared before flushing, so a put that lands during the write queues a fresh
                    // task instead of being left behind this one.
                    pendingTask.set(null);
                    flushToStorage();
                    return null;
                }
            };
            
            // The compare-and-set lets at most one flush task per layer wait in the executor;
            // further puts made while it waits rely on that task.
            if (pendingTask.compareAndSet(null, task)) {
                executor.submit(task);
            }
        }

        public final void flushToStorage() {
            Map<String, String> toStore = null;
            // Enter critical section
            synchronized (this) {
                if (cacheData.isMarked()) {
                    toStore = cacheData.getReference().toMap();
                    cacheData.set(cacheData.getReference(), false);
                }
            }
            
            if (null != toStore) {
                storage.writeMap(cacheKey, toStore, shared);
            }
        }

        public boolean putEntry(String key, String value) {
            // Enter critical section
            synchronized (this) {
                // When put reports no change, nothing is marked or scheduled and false is
                // returned.
                if (!cacheData.getReference().put(key, value)) {
                    return false;
                }
                cacheData.set(cacheData.getReference(), true);
            }

            scheduleFlush();
            return true;
        }

        /**
         * Reads without taking the layer lock.
         */
        public Map<String, String> snapshot() {
            return cacheData.getReference().toMap();
        }
    }
}
