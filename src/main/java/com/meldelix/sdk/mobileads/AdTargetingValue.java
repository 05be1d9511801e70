package com.meldelix.sdk.mobileads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One targeting value sent to the ad engine: a string, a flag or a list of strings.
 */
public class AdTargetingValue {
    private final Object mValue;

    public AdTargetingValue(String value) {
        mValue = value;
    }

    public AdTargetingValue(boolean value) {
        mValue = value;
    }

    public AdTargetingValue(List<String> values) {
        mValue = Collections.unmodifiableList(new ArrayList<>(values));
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
