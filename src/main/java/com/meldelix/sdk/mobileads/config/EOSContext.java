package com.meldelix.sdk.mobileads.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes the app sends with its experiment (EOS) requests, such as the app name and version.
 */
public class EOSContext {
    private final Map<String, String> mAttributes = new HashMap<>();

    public void addAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }
}
