/*
 * Collects the game_id value of each cursor row into a list, in cursor order.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

class GameIdListMapper implements CursorMapper<List<Long>> {
	final MoveDao table;
	
	GameIdListMapper(final MoveDao pTable) {
        this.table = pTable;
    }

	public List<Long> map(final Cursor pCursor) {
		final List<Long> gameIds = new ArrayList<Long>();
		// An empty cursor skips the loop and yields an empty list, never null.
		if(pCursor.moveToFirst()) {
			do {
				final long gameId = table.getLongColumn(pCursor, "game_id");
        		gameIds.add(gameId);
    		} while (pCursor.moveToNext());
    	}
        return gameIds;
    }
}
