/*
 * Maps a cursor to the move in its first row, or null when the lookup found no row; extra rows are
 * ignored.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFMove;

class MoveMapper implements CursorMapper<WFMove> {
	final MoveDao table;
	
	MoveMapper(final MoveDao pTable) {
        this.table = pTable;
    }
	
	public WFMove map(final Cursor pCursor) {
		final boolean doList = pCursor.moveToFirst();
        if (!doList) {
            return null;
        }
		return this.table.readRow(pCursor);
	}
}
