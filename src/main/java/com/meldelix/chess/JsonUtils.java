package com.meldelix.chess;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The JSON field readers of JsonFields, under the read* names that the models and parsers use.
 */
public class JsonUtils extends JsonFields {

    public static String readString(JsonObject json, String key, String defaultValue) {
        return getString(json, key, defaultValue);
    }

    public static int readInt(JsonObject json, String key, int defaultValue) {
        return getInt(json, key, defaultValue);
    }

    public static long readLong(JsonObject json, String key, long defaultValue) {
        return getLong(json, key, defaultValue);
    }

    public static boolean readBoolean(JsonObject json, String key, boolean defaultValue) {
        return getBoolean(json, key, defaultValue);
    }

    public static double readDouble(JsonObject json, String key, double defaultValue) {
        return getDouble(json, key, defaultValue);
    }

    public static JsonObject readJsonObject(JsonObject json, String key) {
        return getObject(json, key);
    }

    public static JsonArray readJsonArray(JsonObject json, String key) {
        return getArray(json, key);
    }

    public static String readJsonAsString(JsonObject json, String key, String defaultValue) {
        return getOuterJson(json, key, defaultValue);
    }
}
