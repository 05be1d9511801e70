/*
 * Converts every row of a cursor into an Event, reading key, value, creation time and JSON by
 * column name.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.ArrayList;

final class EventListMapper implements CursorMapper<ArrayList<Event>> {
    
    @Override
    public ArrayList<Event> map(Cursor row) {
        // Stays null when the cursor has no rows, so callers get null rather than an empty list.
        ArrayList<Event> events = null;
        
        if (row.moveToFirst()) {
            events = new ArrayList<Event>();

            do {
                Event evt = new Event();
                evt.key = row.getInt(row.getColumnIndex("pk"));
                evt.value = row.getLong(row.getColumnIndex("value"));
                evt.created = row.getLong(row.getColumnIndex("created"));
                evt.json = row.getString(row.getColumnIndex("json"));

                events.add(evt);
            } while (row.moveToNext());
        }
        
        return events;
    }
}
