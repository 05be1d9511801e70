/*
 * Wraps another ImageDecoder so that storing a bitmap first evicts any existing entry whose key
 * the comparator treats as equal to the new URL. Reads, removals and key listing pass straight
 * through to the wrapped decoder.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class ComparatorBitmapCache implements ImageDecoder {
    public final ImageDecoder delegate;
    public final Comparator<String> comparator;

    public ComparatorBitmapCache(ImageDecoder delegate, Comparator<String> comparator) {
        this.delegate = delegate;
        this.comparator = comparator;
    }

    @Override
    public boolean put(String url, Bitmap bm) {
        // The scan and the eviction hold the delegate's monitor, but the final put runs after that
        // lock is released. Only the first matching key is removed. For example, if the comparator
        // ignores case, putting "B.png" over a stored "b.png" drops "b.png" and then stores
        // "B.png".
        synchronized (this.delegate) {
            String foundKey = null;
            Iterator<String> it = this.delegate.keys().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String key = it.next();
                if (this.comparator.compare(url, key) == 0) {
                    foundKey = key;
                    break;
                }
            }
            if (foundKey != null) {
                this.delegate.remove(foundKey);
            }
        }
        // The bitmap is stored under the caller's url, not under the evicted key, and the result
        // is whatever the delegate's put returns.
        return this.delegate.put(url, bm);
    }

    @Override
    public Bitmap remove(String url) {
        return this.delegate.remove(url);
    }

    @Override
    public Collection<String> keys() {
        return this.delegate.keys();
    }

    @Override
    public Bitmap get(String url) {
        return this.delegate.get(url);
    }
}
