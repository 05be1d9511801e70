/*
 * Reads the first cursor row's key and value into an Event, returning null when the cursor is
 * empty.
 */
package com.meldelix.chess;

import android.database.Cursor;

final class FirstStatMapper implements CursorMapper<Event> {
    
    @Override
    public Event map(Cursor row) {
        Event event = null;

        if (row.moveToFirst()) {
            event = new Event();
            event.key = row.getInt(row.getColumnIndex("pk"));
            event.value = row.getLong(row.getColumnIndex("value"));
        }

        return event;
    }

}
