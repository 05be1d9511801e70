package com.meldelix.chess;

import android.database.Cursor;

/**
 * Turns the rows of a query's cursor into a value; DatabaseManager runs the query and closes the
 * cursor.
 */
public interface CursorMapper<T> {
    T map(Cursor cursor);
}
