/*
 * Packages a one-table DatabaseManager call as a Callable; call() returns tableExists()'s Boolean
 * typed as Object.
 */
package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Callable whose Boolean result comes from deleteAll(table).
 */
class TableExistsTask implements Callable {
    final DatabaseManager db;
    final String table;

    TableExistsTask(DatabaseManager db, String table) {
        this.db = db;
        this.table = table;
    }

    @Override
    public Object call() {
        return tableExists();
    }

    public Boolean tableExists() {
        return this.db.deleteAll(table);
    }
}
