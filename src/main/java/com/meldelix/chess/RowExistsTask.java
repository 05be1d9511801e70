/*
 * Packages a single DatabaseManager call as a Callable. The id is stored as a final primitive
 * long, so it is fixed when the task is built, and call() returns rowExists()'s Boolean typed as
 * Object.
 */
package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Callable returning the Boolean from deleteByColumn(table, column, id), with arguments passed
 * unchanged.
 */
class RowExistsTask implements Callable {
    final DatabaseManager db;
    final String table;
    final String column;
    final long id;

    RowExistsTask(DatabaseManager db, String table, String column, long id) {
        this.db = db;
        this.table = table;
        this.column = column;
        this.id = id;
    }

    @Override
    public Object call() {
        return rowExists();
    }

    public Boolean rowExists() {
        return this.db.deleteByColumn(table, column, id);
    }
}
