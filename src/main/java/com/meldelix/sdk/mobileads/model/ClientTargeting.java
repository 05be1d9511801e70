package com.meldelix.sdk.mobileads.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A line item's client-side targeting: each named value the app's targeting must match. A rule
 * with an array accepts any of its values; a list value of the app matches when it holds one.
 */
public class ClientTargeting {
    private final JSONObject mRules;

    public ClientTargeting(JSONObject rules) {
        mRules = rules;
    }

    public boolean evaluate(Map<String, Object> targeting) {
        Iterator<String> keys = mRules.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!matches(mRules.opt(key), targeting.get(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean matches(Object rule, Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (matches(rule, item)) {
                    return true;
                }
            }
            return false;
        }
        if (rule instanceof JSONArray) {
            JSONArray accepted = (JSONArray) rule;
            for (int i = 0; i < accepted.length(); i++) {
                if (String.valueOf(accepted.opt(i)).equals(String.valueOf(value))) {
                    return true;
                }
            }
            return false;
        }
        return String.valueOf(rule).equals(String.valueOf(value));
    }
}
