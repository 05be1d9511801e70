/*
 * Gson deserializer that reads a primitive's string form and hands it to Iso8601Dates.parseDate,
 * wrapping cast failures in JsonParseException.
 */
package com.meldelix.chess;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

class DateJsonDeserializer implements JsonDeserializer {
    DateJsonDeserializer() {
    }

    @Override
    public Object deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return this.parseDate(json, type, context);
    }

    public Date parseDate(JsonElement json, Type type, JsonDeserializationContext context) {
        try {
            // Numbers are read through getAsString too, so a numeric value reaches parseDate as
            // its decimal text.
            return Iso8601Dates.parseDate(json.getAsJsonPrimitive().getAsString());
        } catch (ClassCastException ex) {
            throw new JsonParseException("Cannon parse json Date \'" + json.toString() + "\'", ex);
        }
    }
}
