/*
 * Generic cursor mapper for BaseDataStore.getAll. Empty results give a new empty list; otherwise
 * it moves to the first row and the store's readList reads every row.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

class ModelListCallback implements CursorMapper {

    final BaseDataStore chatStore;

    ModelListCallback(BaseDataStore chatStore) {
        this.chatStore = chatStore;
    }

    @Override
    public List map(Cursor cur) {
        if (!cur.moveToFirst()) {
            // no rows
            return new ArrayList();
        }
        return chatStore.readList(cur);
    }
}
