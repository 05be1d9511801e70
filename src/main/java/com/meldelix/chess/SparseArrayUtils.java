package com.meldelix.chess;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;

/**
 * Helpers for the sparse arrays keyed by ids.
 */
public final class SparseArrayUtils {
    private SparseArrayUtils() {
    }

    /** The values in key order, as a new list the caller may sort or change. */
    public static <T> ArrayList<T> toArrayList(LongSparseArray<T> array) {
        final ArrayList<T> list = new ArrayList<T>(array.size());
        for (int i = 0; i < array.size(); i++) {
            list.add(array.valueAt(i));
        }
        return list;
    }
}
