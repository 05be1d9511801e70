/*
 * Converts java.sql.Date to and from JSON strings for Gson, mapping JSON null to null both ways.
 * FACTORY supplies a new adapter only when Gson asks for exactly java.sql.Date and returns null
 * otherwise so Gson tries other factories.
 */
package com.meldelix.chess;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Reads and writes {@link java.sql.Date} values in the "MMM d, yyyy" format.
 */
public final class SqlDateTypeAdapter extends TypeAdapter<Date> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // The raw type is compared with ==, so subclasses of java.sql.Date are not matched.
            return typeToken.getRawType() == Date.class
                    ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat is not thread-safe, hence the synchronized read and write; it uses the
     * default locale and time zone, so month names and the parsed instant depend on them.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        try {
            java.util.Date date = dateFormat.parse(in.nextString());
            java.sql.Date sqlDate = new java.sql.Date(date.getTime());
            return sqlDate;
        } catch (ParseException e) {
            // Parse failures are rethrown wrapped in JsonSyntaxException.
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        String dateFormatAsString = value == null ? null : dateFormat.format(value);
        // JsonWriter.value(null) writes a JSON null.
        out.value(dateFormatAsString);
    }
}
