package com.meldelix.chess;

import com.google.gson.Gson;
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
public final class SqlDateTypeAdapter extends xz1<Date> {

    public static final yz1 FACTORY = new yz1() {
        @Override
        public <T> xz1<T> b(Gson gson, h22<T> typeToken) {
            // Only the exact raw type java.sql.Date is handled, not subclasses; every other type
            // gets null.
            return typeToken.getRawType() == Date.class
                    ? (xz1<T>) new SqlDateTypeAdapter() : null;
        }
    };

    /**
     * SimpleDateFormat keeps mutable state, which is why both methods are synchronized. It uses
     * the default locale for month names and the default time zone.
     */
    public final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

    @Override
    public synchronized Date b(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            // The JSON null is consumed so the reader moves past it.
            in.nextNull();
            return null;
        }
        try {
            java.util.Date date = dateFormat.parse(in.nextString());
            // The result keeps only the parsed day, at midnight in the default time zone.
            java.sql.Date sqlDate = new java.sql.Date(date.getTime());
            return sqlDate;
        } catch (ParseException e) {
            // Parse failures are rethrown wrapped in vr0.
            throw new vr0(e);
        }
    }

    @Override
    public synchronized void d(JsonWriter out, Date value) throws IOException {
        // A null value is written as JSON null.
        String dateFormatAsString = value == null ? null : dateFormat.format(value);
        out.value(dateFormatAsString);
    }
}
