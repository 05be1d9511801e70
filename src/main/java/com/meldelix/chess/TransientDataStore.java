package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFTransientData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * The data store for values that live only as long as the process. ManagerLocator hands out the
 * one shared instance; the game bindings (WFBindings) read and write string values through it.
 */
public class TransientDataStore {
    private final Map<String, WFTransientData> values = new LinkedHashMap<>();
    private int nextKey = 1;

    /** Stores the value under the key, replacing the value of a key that is already there. */
    public synchronized void setTransientData(String key, String value) {
        final WFTransientData item = values.get(key);
        if (item != null) {
            item.setValue(value);
        } else {
            values.put(key, new WFTransientData(nextKey++, key, value));
        }
    }

    /** The record stored under the key, or null. */
    public synchronized WFTransientData getTransientData(String key) {
        return values.get(key);
    }

    /** Removes the key; the future tells whether a value was stored under it. */
    public synchronized Future<Boolean> removeTransientData(String key) {
        return CompletableFuture.completedFuture(values.remove(key) != null);
    }

    /** Every stored record, in the order the keys were first stored. */
    public synchronized ArrayList<WFTransientData> getAllTransientData() {
        return new ArrayList<>(values.values());
    }
}
