/*
 * Maps a leaderboard query cursor to a list of entries, returning a new empty list rather than
 * null when no rows matched.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.ArrayList;
import java.util.List;

class LeaderboardListMapper implements CursorMapper<List<WFLeaderboardEntry>> {
    final LeaderboardDao table;
    
    LeaderboardListMapper(final LeaderboardDao pTable) {
        this.table = pTable;
    }
    
    public List<WFLeaderboardEntry> map(final Cursor pCursor) {
        // moveToFirst also positions the cursor on the first row before readList is called.
        final boolean doList = pCursor.moveToFirst();
        if (!doList) {
            return new ArrayList<WFLeaderboardEntry>();
        }
        return this.table.readList(pCursor);
    }
}
