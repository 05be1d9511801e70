/*
 * Gson deserializer that turns a primitive into a Boolean: only the exact strings "true" or "1"
 * give true, and any other text gives false.
 */
package com.meldelix.chess;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class BooleanJsonDeserializer implements JsonDeserializer {
    BooleanJsonDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return this.parseBoolean(json, type, context);
    }

    public Boolean parseBoolean(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            String e = json.getAsJsonPrimitive().getAsString();
            // The comparison is case-sensitive, so "TRUE" or "yes" yields false.
            return e == null?Boolean.valueOf(false):Boolean.valueOf(e.equals("true") || e.equals("1"));
        } catch (ClassCastException ex) {
            // Wraps the cast failure in JsonParseException carrying the element's JSON text.
            throw new JsonParseException("Cannot parse json Boolean \'" + json.toString() + "\'", ex);
        }
    }
}
