/*
 * Maps a moves query cursor to a list of moves, giving a new empty list instead of null when
 * nothing matched.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFMove;

import java.util.ArrayList;
import java.util.List;

class MoveListMapper implements CursorMapper<List<WFMove>> {
	final MoveDao table;
	
	MoveListMapper(final MoveDao pTable) {
        this.table = pTable;
    }
	
	public List<WFMove> map(final Cursor pCursor) {
		// This call also positions the cursor on its first row before readList is called.
		final boolean doList = pCursor.moveToFirst();
        if (!doList) {
            return new ArrayList<WFMove>();
        }
		return this.table.readList(pCursor);
	}
}
