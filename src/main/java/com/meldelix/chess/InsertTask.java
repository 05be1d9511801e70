package com.meldelix.chess;

import android.content.ContentValues;

import java.util.concurrent.Callable;

/**
 * Callable whose result is the Integer returned by updateById.
 */
class InsertTask implements Callable {
    final DatabaseManager db;
    final String table;
    final long conflictFlag;
    final ContentValues values;

    InsertTask(DatabaseManager db, String table, long conflictFlag, ContentValues values) {
        this.db = db;
        this.table = table;
        this.conflictFlag = conflictFlag;
        this.values = values;
    }

    @Override
    public Object call() {
        return insert();
    }

    /**
     * Passes table, conflictFlag and values to updateById unchanged.
     */
    public Integer insert() {
        return this.db.updateById(table, conflictFlag, values);
    }
}
