/*
 * Maps a query result to its row count, ignoring all column values.
 */
package com.meldelix.chess;

import android.database.Cursor;

final class CountMapper implements CursorMapper<Integer> {
    
    @Override
    public Integer mapRow(Cursor row) {
        int ret = row.getCount();
        return ret;
    }
}
