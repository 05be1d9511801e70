/*
 * Holds one shared Gson instance, configured once with custom Boolean and Date deserializers, and
 * locks on it for each mapping call. It also offers lookups that read a key from a JsonObject and
 * fall back to a default when the key is missing, JSON null or the wrong type. toJsonObjects
 * converts Maps and Iterables into org.json objects.
 */
package com.meldelix.chess;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldelix.core.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    private static final String TAG = JsonUtil.class.getSimpleName();
    private static final GsonBuilder gsonBuilder = new GsonBuilder();
    private static final Gson gson;
    private static final Class hashMapClass;
    private static final Class stringMapClass;
    private static final Class arrayListClass;

    public JsonUtil() {
    }

    /**
     * Maps become JSONObject with keys from toString and values converted recursively. Iterables
     * become JSONArray with their elements added unconverted. Any other object is returned
     * unchanged.
     */
    public static Object toJsonObjects(Object object) throws JSONException {
        if(object instanceof Map) {
            JSONObject jsonObject = new JSONObject();
            Map map = (Map)object;

            for(Object key : map.keySet()) {
                jsonObject.put(key.toString(), toJsonObjects(map.get(key)));
            }

            object = jsonObject;
        } else if(object instanceof Iterable) {
            JSONArray jsonarray = new JSONArray();

            for(Object arrayObject : (Iterable)object) {
                jsonarray.put(arrayObject);
            }

            object = jsonarray;
        }

        return object;
    }

    public static Object fromJson(String jsonString, Class<?> clazz) {
        Object obj = null;
        // An empty string returns null without parsing. Parse failures are logged with the input
        // and also give null.
        if(jsonString.length() > 0) {
            // All use of the shared gson is serialized through its monitor.
            synchronized(gson) {
                try {
                    obj = gson.fromJson(jsonString, clazz);
                } catch (Exception e) {
                    Log.e(TAG, "Error deserializing to JSON for type (" + clazz + "): " + e);
                    Log.e(TAG, "json=" + jsonString);
                }
            }
        }

        return obj;
    }

    public static Object fromJsonElement(JsonElement element, Class<?> clazz) {
        synchronized(gson) {
            Object obj = null;

            try {
                obj = gson.fromJson(element, clazz);
            } catch (Exception e) {
                Log.e(TAG, "Error deserializing to JSON for type (" + clazz + "): " + e);
                Log.e(TAG, "json=" + element);
            }

            return obj;
        }
    }

    public static String toJson(Object object) {
        synchronized(gson) {
            String json = null;

            try {
                // Returns null when serialization fails; the failure is logged with a stack trace.
                json = gson.toJson(object);
            } catch (Exception e) {
                Log.e(TAG, "Error serializing to JSON for type (" + object.getClass() + "): " + e.getMessage());
                e.printStackTrace();
            }

            return json;
        }
    }

    public static JsonObject parseJsonObject(String jsonString) {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = jsonParser.parse(jsonString);
        // Returns null when the text parses to an array, primitive or JSON null; parse errors
        // propagate to the caller.
        return jsonElement.isJsonObject()?jsonElement.getAsJsonObject():null;
    }

    public static Map<String, Map<String, String>> toNestedStringMap(JsonObject object) {
        synchronized(gson) {
            // The target is a raw HashMap class, so the nested String value types in the signature
            // are not checked at this point.
            return (Map)gson.fromJson(object, stringMapClass);
        }
    }

    public static Gson createGson() {
        // Returns a new Gson with the same builder settings as the shared one, which callers can
        // use without the lock.
        return gsonBuilder.create();
    }

    public static int getInt(JsonObject root, String key) {
        // Unlike the defaulted overloads, these do no checks; a missing key or non-primitive value
        // throws.
        return root.getAsJsonPrimitive(key).getAsInt();
    }

    public static long getLong(JsonObject root, String key) {
        return root.getAsJsonPrimitive(key).getAsLong();
    }

    public static String getString(JsonObject root, String key) {
        return root.getAsJsonPrimitive(key).getAsString();
    }

    public static int getIntOrZero(JsonObject root, String key) {
        return getInt(root, key, 0);
    }

    public static long getLongOrZero(JsonObject root, String key) {
        return getLong(root, key, 0L);
    }

    public static boolean getBooleanOrTrue(JsonObject root, String key) {
        return getBoolean(root, key, true);
    }

    public static double getDoubleOrZero(JsonObject root, String key) {
        return getDouble(root, key, 0.0D);
    }

    public static String getStringOrEmpty(JsonObject root, String key) {
        return getString(root, key, "");
    }

    /**
     * Returns the default when the key is absent or JSON null. A NumberFormatException, as for
     * {"a":"x"}, silently keeps the default. Other failures are logged and also keep it.
     */
    public static int getInt(JsonObject root, String key, int defaultValue) {
        int value = defaultValue;
        if(root.has(key)) {
            try {
                JsonElement e = root.get(key);
                if(e != null && !e.isJsonNull()) {
                    value = e.getAsInt();
                }
            } catch (NumberFormatException ignored) {
                ;
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding int value for JSON key " + key + " from object " + root);
            }
        }

        return value;
    }

    public static long getLong(JsonObject root, String key, long defaultValue) {
        long value = defaultValue;
        if(root.has(key)) {
            try {
                JsonElement e = root.get(key);
                if(e != null && !e.isJsonNull()) {
                    value = e.getAsLong();
                }
            } catch (NumberFormatException ignored) {
                ;
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding long value for JSON key " + key + " from object " + root);
            }
        }

        return value;
    }

    public static boolean getBoolean(JsonObject root, String overwritePropertiesKey, boolean defaultValue) {
        boolean value = defaultValue;
        if(root.has(overwritePropertiesKey)) {
            try {
                JsonElement e = root.get(overwritePropertiesKey);
                if(e != null && !e.isJsonNull()) {
                    // Reads with JsonElement.getAsBoolean rather than the registered
                    // BooleanJsonDeserializer, so that deserializer's "1" rule is not used here.
                    // Every failure is logged.
                    value = e.getAsBoolean();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding boolean value for JSON key " + overwritePropertiesKey + " from object " + root);
            }
        }

        return value;
    }

    public static double getDouble(JsonObject root, String key, double defaultValue) {
        double value = defaultValue;
        if(root.has(key)) {
            try {
                JsonElement e = root.get(key);
                if(e != null && !e.isJsonNull()) {
                    value = e.getAsDouble();
                }
            } catch (NumberFormatException ignored) {
                ;
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding double value for JSON key " + key + " from object " + root);
            }
        }

        return value;
    }

    public static String getString(JsonObject root, String key, String defaultValue) {
        String value = defaultValue;
        if(root.has(key)) {
            try {
                JsonElement e = root.get(key);
                if(e != null && !e.isJsonNull()) {
                    // Any element that getAsString rejects is logged and the default is kept.
                    value = e.getAsString();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding string value for JSON key " + key + " from object " + root);
            }
        }

        return value;
    }

    public static String getObjectString(JsonObject root, String key, String defaultValue) {
        JsonObject childObject = getJsonObject(root, key);
        // Falls back to the default when the key is missing, null, or not an object.
        return childObject != null?childObject.toString():defaultValue;
    }

    public static JsonObject getJsonObject(JsonObject root, String key) {
        JsonObject value = null;
        if(root.has(key)) {
            try {
                JsonElement e = root.get(key);
                if(e != null && !e.isJsonNull()) {
                    // A non-object value is logged and null is returned, the same as for a missing
                    // key.
                    value = e.getAsJsonObject();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding object value for JSON key " + key + " from object " + root);
            }
        }

        return value;
    }

    public static JsonArray getJsonArray(JsonObject root, String key) {
        JsonArray value = null;
        if(root.has(key)) {
            try {
                JsonElement e = root.get(key);
                if(e != null && !e.isJsonNull()) {
                    // A non-array value is logged and null is returned.
                    value = e.getAsJsonArray();
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding array value for JSON key " + key + " from object " + root);
            }
        }

        return value;
    }

    static {
        // Fields with the given modifier bits are skipped during mapping. This and the adapters
        // below must be configured before gson is created.
        gsonBuilder.excludeFieldsWithModifiers(new int[]{8, 128});
        gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanJsonDeserializer());
        gsonBuilder.registerTypeAdapter(Date.class, new DateJsonDeserializer());
        gsonBuilder.disableHtmlEscaping();
        // Runs after gsonBuilder's initializer because static initializers execute in textual
        // order.
        gson = createGson();
        hashMapClass = (new HashMap()).getClass();
        stringMapClass = (new HashMap()).getClass();
        arrayListClass = (new ArrayList()).getClass();
    }
}
