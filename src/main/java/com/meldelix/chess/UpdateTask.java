package com.meldelix.chess;

import android.content.ContentValues;

import java.util.concurrent.Callable;

/**
 * Callable whose result is the Integer from updateAll(table, values).
 */
class UpdateTask implements Callable {
    final DatabaseManager db;
    final String table;
    final ContentValues values;

    UpdateTask(DatabaseManager db, String table, ContentValues values) {
        this.db = db;
        this.table = table;
        this.values = values;
    }

    @Override
    public Object call() {
        return update();
    }

    /**
     * Only the ContentValues reference is kept, so changes made before call() runs reach
     * updateAll.
     */
    public Integer update() {
        return this.db.updateAll(table, values);
    }
}
