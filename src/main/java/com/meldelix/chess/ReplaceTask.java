/*
 * Packages a table write as a Callable for an executor; replace() passes table and values through
 * and returns insert's Integer, which call() hands back typed as Object.
 */
package com.meldelix.chess;

import android.content.ContentValues;

import java.util.concurrent.Callable;

/**
 * Callable whose result is the Integer returned by insert(table, values).
 */
class ReplaceTask implements Callable {
    final DatabaseManager db;
    final String table;
    final ContentValues values;

    ReplaceTask(DatabaseManager db, String table, ContentValues values) {
        this.db = db;
        this.table = table;
        this.values = values;
    }

    @Override
    public Object call() {
        return replace();
    }

    public Integer replace() {
        return this.db.insert(table, values);
    }
}
