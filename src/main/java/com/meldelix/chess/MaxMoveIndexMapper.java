/*
 * Reads the maxMoveIndex alias from the single result row of a MAX query, or returns null when the
 * cursor is empty.
 */
package com.meldelix.chess;

import android.database.Cursor;

class MaxMoveIndexMapper implements CursorMapper<Integer> {
	final MoveDao table;
	
	MaxMoveIndexMapper(final MoveDao pTable) {
        this.table = pTable;
    }
	
	public Integer map(final Cursor pCursor) {
		if (pCursor.moveToFirst()) {
			return table.getIntColumn(pCursor, "maxMoveIndex");
		}
		return null;
	}
}
