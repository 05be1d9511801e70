/*
 * Maps a cursor to the move in its first row, or null if the cursor is empty.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFMove;

class LatestMoveMapper implements CursorMapper<WFMove> {
	final MoveDao table;
	
	LatestMoveMapper(final MoveDao pTable) {
        this.table = pTable;
    }
	
	public WFMove map(final Cursor pCursor) {
		final boolean doList = pCursor.moveToFirst();
        if (!doList) {
            return null;
        }
		// Only the first row is read.
		return this.table.readRow(pCursor);
	}
}
