/*
 * Reads the minMoveIndex alias from the single result row of a MIN query, or returns null when the
 * cursor is empty.
 */
package com.meldelix.chess;

import android.database.Cursor;

class MinMoveIndexMapper implements CursorMapper<Integer> {
	final MoveDao table;
	
	MinMoveIndexMapper(final MoveDao pTable) {
        this.table = pTable;
    }
	
	public Integer map(final Cursor pCursor) {
		if (pCursor.moveToFirst()) {
			return table.getIntColumn(pCursor, "minMoveIndex");
		}
		return null;
	}
}
