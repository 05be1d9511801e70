/*
 * Reads the cnt alias of a COUNT query and reports true when it exceeds zero, which callers use to
 * check for moves with move_id -1.
 */
package com.meldelix.chess;

import android.database.Cursor;

class PendingMoveExistsMapper implements CursorMapper<Boolean> {
	final MoveDao table;
	
	PendingMoveExistsMapper(final MoveDao pTable) {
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
