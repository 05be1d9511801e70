package com.meldelix.sdk.mobileads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A set of named targeting values, kept per user, per slot or globally, and merged into the map the
 * ad engine and the client targeting rules read.
 */
public class AdTargetingParameters {
    private final Map<String, AdTargetingValue> mParameters = new ConcurrentHashMap<>();

    public void add(String name, AdTargetingValue value) {
        if (name != null && value != null) {
            mParameters.put(name, value);
        }
    }

    public void remove(String name) {
        if (name != null) {
            mParameters.remove(name);
        }
    }

    public void removeAll() {
        mParameters.clear();
    }

    /**
     * Puts each parameter's plain value into the map, replacing values already there under the same
     * names.
     */
    public void addToMap(Map<String, Object> map) {
        for (Map.Entry<String, AdTargetingValue> entry : mParameters.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getValue());
        }
    }
}
