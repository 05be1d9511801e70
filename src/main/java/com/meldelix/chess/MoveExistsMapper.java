/*
 * Turns the cnt alias of a COUNT query into true when it exceeds zero; an empty cursor gives
 * false.
 */
package com.meldelix.chess;

import android.database.Cursor;

class MoveExistsMapper implements CursorMapper<Boolean> {
	final MoveDao table;
	
	MoveExistsMapper(final MoveDao pTable) {
        this.table = pTable;
    }
	
	public Boolean map(final Cursor pCursor) {
		boolean exists = false;
		if (pCursor.moveToFirst()) {
			int result = table.getIntColumn(pCursor, "cnt");
			exists = result > 0;
		}
		return exists;
	}
}
