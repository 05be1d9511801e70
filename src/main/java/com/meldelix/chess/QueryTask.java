/*
 * Runs a raw SQL query through the manager on an executor and returns whatever the mapper builds
 * from the resulting cursor.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.concurrent.Callable;

class QueryTask implements Callable {
    final DatabaseManager manager;
    final String sql;
    final CursorMapper mapper;

    QueryTask(DatabaseManager manager, String sql, CursorMapper mapper) {
        this.manager = manager;
        this.sql = sql;
        this.mapper = mapper;
    }

    @Override
    public Object call() {
        Cursor c = manager.rawCursor(sql);
        // The finally block closes the cursor even if map throws.
        try {
            return mapper.map(c);
        } finally {
            c.close();
        }
    }
}
