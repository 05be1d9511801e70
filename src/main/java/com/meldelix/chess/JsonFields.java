/*
 * Wraps one shared Gson instance, built once in the static initializer with custom Boolean and
 * Date deserializers, plus getters that pull typed values out of a Gson JsonObject. Every Gson
 * call here runs inside synchronized(gson), so all conversions share one lock. The field getters
 * return a caller-supplied or built-in default when the key is missing, JSON null or not
 * convertible, and do not throw; the getRequired* methods have no defaults. toOrgJson separately
 * turns Maps and Iterables into org.json containers.
 */
package com.meldelix.chess;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.meldelix.core.util.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFields {
    public static final String TAG;
    public static final GsonBuilder gsonBuilder;
    public static final Gson gson;
    public static final Class hashMapClass;
    public static final Class mapClass;
    public static final Class listClass;
    
    static {
        TAG = "yr0";
        gsonBuilder = new GsonBuilder();
        // skip static (8) and transient (128) fields
        gsonBuilder.excludeFieldsWithModifiers(new int[] { 8, 128 });
        gsonBuilder.registerTypeAdapter(Boolean.class, new BooleanDeserializer());
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        gsonBuilder.disableHtmlEscaping();
        // createGson reads gsonBuilder, so every registration above must run before this line;
        // builder changes made afterwards never reach gson.
        gson = createGson();
        // hashMapClass and mapClass are both the raw HashMap class, and listClass is the raw
        // ArrayList class.
        hashMapClass = new HashMap<>().getClass();
        mapClass = new HashMap<>().getClass();
        listClass = new ArrayList<>().getClass();
    }
    
    /**
     * Reads any primitive as text and treats only "true" or "1" as true: JSON true and 1 give
     * true, while 1.0 (text "1.0"), "yes" or 0 give false. A ClassCastException while reading is
     * rethrown as JsonParseException carrying the raw JSON.
     */
    public static class BooleanDeserializer implements JsonDeserializer<Boolean>
    {
        @Override
        public Boolean deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context) throws JsonParseException {
            try {
                final String asString = element.getAsJsonPrimitive().getAsString();
                if (asString == null) {
                    return Boolean.FALSE;
                }
                return asString.equals("true") || asString.equals("1");
            }
            catch (ClassCastException ex) {
                throw new JsonParseException("Cannot parse json Boolean '" + element.toString() + "'", ex);
            }
        }
    }
    
    /**
     * Hands the element's string form to Iso8601Dates.parseDate, rewrapping a ClassCastException
     * as JsonParseException with the offending JSON.
     */
    public static class DateDeserializer implements JsonDeserializer<Date>
    {
        @Override
        public Date deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context) throws JsonParseException {
            try {
                return Iso8601Dates.parseDate(element.getAsJsonPrimitive().getAsString());
            }
            catch (ClassCastException ex) {
                throw new JsonParseException("Cannon parse json Date '" + element.toString() + "'", ex);
            }
        }
    }
    
    /**
     * Any Gson failure is logged with the target type and JSON and turned into a null return.
     */
    public static <T> T fromJsonElement(final JsonElement element, final Class<T> type) {
        T fromJson = null;
        synchronized (JsonFields.gson) {
            try {
                fromJson = JsonFields.gson.fromJson(element, type);
            }
            catch (Exception e) {
                Log.e(JsonFields.TAG, "Error deserializing to JSON for type (" + type + "): " + e);
                Log.e(JsonFields.TAG, "json=" + element);
            }
            return fromJson;
        }
    }
    
    /**
     * An empty string returns null without taking the lock; s must be non-null because length() is
     * called on it first.
     */
    public static <T> T fromJson(final String s, final Class<T> type) {
        T fromJson = null;
        if (s.length() > 0) {
            synchronized (JsonFields.gson) {
                try {
                    fromJson = JsonFields.gson.fromJson(s, type);
                }
                catch (Exception ex) {
                    Log.e(JsonFields.TAG, "Error deserializing to JSON for type (" + type + "): " + ex);
                    Log.e(JsonFields.TAG, "json=" + s);
                }
            }
        }
        return fromJson;
    }
    
    /**
     * Yields null for a missing key, JSON null, or a value that is not an array; only the last
     * case is logged.
     */
    public static JsonArray getArray(final JsonObject jsonObject, final String s) {
        JsonArray asJsonArray = null;
        if (jsonObject.has(s)) {
            try {
                final JsonElement value = jsonObject.get(s);
                if (value != null && !value.isJsonNull()) {
                    asJsonArray = value.getAsJsonArray();
                }
            }
            catch (Exception ex) {
                Log.e(JsonFields.TAG, "Error decoding array value for JSON key " + s + " from object " + jsonObject);
            }
        }
        return asJsonArray;
    }

    public static JsonArray readJsonArray(final JsonObject jsonObject, final String s) {
        return getArray(jsonObject, s);
    }
    
    /**
     * Missing or unreadable keys count as true here, so callers wanting false must pass it
     * explicitly.
     */
    public static boolean getBoolean(final JsonObject jsonObject, final String s) {
        return getBoolean(jsonObject, s, true);
    }
    
    /**
     * Uses Gson's own conversion rather than BooleanDeserializer: a string goes through
     * Boolean.parseBoolean, so "TRUE" gives true but a numeric 1 gives false.
     */
    public static boolean getBoolean(final JsonObject jsonObject, final String s, final boolean b) {
        boolean asBoolean = b;
        if (jsonObject.has(s)) {
            try {
                final JsonElement value = jsonObject.get(s);
                if (value != null && !value.isJsonNull()) {
                    asBoolean = value.getAsBoolean();
                }
            }
            catch (Exception ex) {
                Log.e(JsonFields.TAG, "Error decoding boolean value for JSON key " + s + " from object " + jsonObject);
                return asBoolean;
            }
        }
        return asBoolean;
    }
    
    public static double getDouble(final JsonObject jsonObject, final String s) {
        return getDouble(jsonObject, s, 0.0);
    }
    
    /**
     * Non-numeric text such as "abc" throws NumberFormatException and silently yields the default;
     * other failures, such as an object value, are logged first.
     */
    public static double getDouble(final JsonObject jsonObject, final String s, final double n) {
        double n2 = n;
        if (jsonObject.has(s)) {
            try {
                final JsonElement value = jsonObject.get(s);
                if (value != null && !value.isJsonNull()) {
                    n2 = value.getAsDouble();
                }
                return n2;
            }
            catch (NumberFormatException ex) {
                return n2;
            }
            catch (Exception ex2) {
                Log.e(JsonFields.TAG, "Error decoding double value for JSON key " + s + " from object " + jsonObject);
                return n2;
            }
        }
        return n2;
    }
    
    public static Gson createGson() {
        return gsonBuilder.create();
    }
    
    public static int getInt(final JsonObject jsonObject, final String s) {
        return getInt(jsonObject, s, 0);
    }
    
    /**
     * A JSON number is truncated, so 3.7 gives 3, but the string "3.7" fails Integer.parseInt and
     * falls back to n without logging.
     */
    public static int getInt(final JsonObject jsonObject, final String s, final int n) {
        int asInt = n;
        if (jsonObject.has(s)) {
            try {
                final JsonElement value = jsonObject.get(s);
                if (value != null && !value.isJsonNull()) {
                    asInt = value.getAsInt();
                }
                return asInt;
            }
            catch (NumberFormatException ex) {
                return asInt;
            }
            catch (Exception ex2) {
                Log.e(JsonFields.TAG, "Error decoding int value for JSON key " + s + " from object " + jsonObject);
                return asInt;
            }
        }
        return asInt;
    }
    
    public static long getLong(final JsonObject jsonObject, final String s) {
        return getLong(jsonObject, s, 0L);
    }
    
    /**
     * Same rules as getInt: numeric 2.9 gives 2, while the string "2.9" returns n.
     */
    public static long getLong(final JsonObject jsonObject, final String s, final long n) {
        long asLong = n;
        if (jsonObject.has(s)) {
            try {
                final JsonElement value = jsonObject.get(s);
                if (value != null && !value.isJsonNull()) {
                    asLong = value.getAsLong();
                }
                return asLong;
            }
            catch (NumberFormatException ex) {
                return asLong;
            }
            catch (Exception ex2) {
                Log.e(JsonFields.TAG, "Error decoding long value for JSON key " + s + " from object " + jsonObject);
                return asLong;
            }
        }
        return asLong;
    }
    
    public static JsonObject getObject(final JsonObject jsonObject, final String s) {
        JsonObject asJsonObject = null;
        if (jsonObject.has(s)) {
            try {
                final JsonElement value = jsonObject.get(s);
                if (value != null && !value.isJsonNull()) {
                    asJsonObject = value.getAsJsonObject();
                }
            }
            catch (Exception ex) {
                Log.e(JsonFields.TAG, "Error decoding object value for JSON key " + s + " from object " + jsonObject);
            }
        }
        return asJsonObject;
    }
    
    public static JsonObject readJsonObject(final JsonObject jsonObject, final String s) {
        return getObject(jsonObject, s);
    }
    
    /**
     * Returns the nested object under key s as compact JSON text; a missing key, null, or
     * non-object value all yield s2.
     */
    public static String getOuterJson(final JsonObject jsonObject, final String s, final String s2) {
        final JsonElement object = getObject(jsonObject, s);
        if (object == null) {
            return s2;
        }
        return object.toString();
    }
    
    /**
     * A non-primitive value raises ClassCastException; a missing key leaves a null primitive, so
     * the call fails with NullPointerException.
     */
    public static String getRequiredString(final JsonObject jsonObject, final String s) throws ClassCastException, IllegalStateException {
        return jsonObject.getAsJsonPrimitive(s).getAsString();
    }
    
    public static long getRequiredLong(final JsonObject jsonObject, final String s) throws ClassCastException, IllegalStateException {
        return jsonObject.getAsJsonPrimitive(s).getAsLong();
    }
    
    public static int getRequiredInt(final JsonObject jsonObject, final String s) throws ClassCastException, IllegalStateException {
        return jsonObject.getAsJsonPrimitive(s).getAsInt();
    }
    
    public static String getString(final JsonObject jsonObject, final String s) {
        return getString(jsonObject, s, "");
    }
    
    /**
     * Numbers and booleans come back as their JSON text, e.g. 42 becomes "42"; objects, and arrays
     * not holding exactly one element, fail and fall back to s2 after logging.
     */
    public static String getString(final JsonObject jsonObject, final String s, final String s2) {
        String asString = s2;
        if (jsonObject.has(s)) {
            try {
                final JsonElement value = jsonObject.get(s);
                if (value != null && !value.isJsonNull()) {
                    asString = value.getAsString();
                }
                return asString;
            }
            catch (Exception ex) {
                Log.e(JsonFields.TAG, "Error decoding string value for JSON key " + s + " from object " + jsonObject);
                return asString;
            }
        }
        return asString;
    }
    
    /**
     * Valid JSON that is not an object, such as [1,2] or 5, gives null; parser exceptions are not
     * caught here.
     */
    public static JsonObject parseJsonObject(final String s) {
        final JsonElement parse = new JsonParser().parse(s);
        if (parse.isJsonObject()) {
            return parse.getAsJsonObject();
        }
        return null;
    }
    
    /**
     * Map keys are stringified and values converted recursively; Iterable elements are added to
     * the JSONArray unconverted; any other value, including null, is returned unchanged.
     */
    public static Object toOrgJson(final Object o) throws JSONException {
        Object o2 = o;
        if (o instanceof Map) {
            final JSONObject jsonObject = new JSONObject();
            final Map map = (Map)o;
            final Iterator<Object> iterator = map.keySet().iterator();
            while (true) {
                // Assigned before the exit test, so an empty map still returns an empty JSONObject
                // rather than the map itself.
                o2 = jsonObject;
                if (!iterator.hasNext()) {
                    break;
                }
                final Object next = iterator.next();
                jsonObject.put(next.toString(), toOrgJson(map.get(next)));
            }
        }
        else if (o instanceof Iterable) {
            final JSONArray jsonArray = new JSONArray();
            final Iterator<Object> iterator2 = ((Iterable<Object>)o).iterator();
            while (true) {
                o2 = jsonArray;
                if (!iterator2.hasNext()) {
                    break;
                }
                jsonArray.put(iterator2.next());
            }
        }
        return o2;
    }
    
    /**
     * Returns null after logging and printing the stack trace if Gson throws.
     */
    public static String toJson(final Object o) {
        String json = null;
        synchronized (JsonFields.gson) {
            try {
                json = JsonFields.gson.toJson(o);
            }
            catch (Exception ex) {
                Log.e(JsonFields.TAG, "Error serializing to JSON for type (" + o.getClass() + "): " + ex.getMessage());
                ex.printStackTrace();
            }
            return json;
        }
    }
    
    /**
     * The raw HashMap type gives Gson no element types, so the generic cast is unchecked and
     * nested values are Gson's default object forms; exceptions are not caught here.
     */
    public static Map<String, Map<String, String>> parseStringMap(final JsonObject jsonObject) {
        synchronized (JsonFields.gson) {
            return (Map<String, Map<String, String>>)JsonFields.gson.fromJson(jsonObject, JsonFields.mapClass);
        }
    }
}
