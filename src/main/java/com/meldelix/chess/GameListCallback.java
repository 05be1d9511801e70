/*
 * Maps a cursor to a list of games through GameTable.readList after moving to the first row; a
 * cursor with no rows gives a new empty list.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;
import java.util.List;

class GameListCallback implements CursorMapper<List<WFGame>> {

    final GameTable gameStore;

    GameListCallback(GameTable gameStore) {
        this.gameStore = gameStore;
    }

    @Override
    public List<WFGame> map(Cursor cur) {
        if (!cur.moveToFirst()) {
            // no rows
            return new ArrayList<>();
        }
        return gameStore.readList(cur);
    }
}
