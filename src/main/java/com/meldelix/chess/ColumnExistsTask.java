/*
 * Packages a column lookup as a raw Callable for an executor; call() returns columnExists()'s
 * Boolean typed as Object, so callers cast it.
 */
package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Callable returning the Boolean from db.hasColumn(column, table).
 */
class ColumnExistsTask implements Callable {
    final DatabaseManager db;
    final String table;
    final String column;

    ColumnExistsTask(DatabaseManager db, String table, String column) {
        this.db = db;
        this.table = table;
        this.column = column;
    }

    @Override
    public Object call() {
        return columnExists();
    }

    public Boolean columnExists() {
        // hasColumn receives column first, the reverse of the constructor's table-then-column
        // order.
        return this.db.hasColumn(column, table);
    }
}
