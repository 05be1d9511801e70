/*
 * Turns a query cursor into a WFUser read from its first row by the table.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFUser;

class FirstUserReader implements CursorMapper<WFUser> {
    final UserTable table;

    FirstUserReader(final UserTable table) {
        this.table = table;
    }

    @Override
    public WFUser map(Cursor cursor) {
        // An empty cursor makes moveToFirst return false, so the result is null.
        return cursor.moveToFirst() ? table.fromCursor(cursor) : null;
    }
}
