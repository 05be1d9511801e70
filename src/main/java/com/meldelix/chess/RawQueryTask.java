/*
 * Runs sql with its args through queryCursor, maps the cursor with the CursorMapper and closes it
 * in finally; the mapped value becomes the result of call().
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.concurrent.Callable;

class RawQueryTask implements Callable {
    final DatabaseManager db;
    final CursorMapper mapper;
    final String sql;
    final String[] args;

    RawQueryTask(DatabaseManager db, String sql, String[] args, CursorMapper mapper) {
        this.db = db;
        this.sql = sql;
        this.args = args;
        this.mapper = mapper;
    }

    @Override
    public Object call() {
        Cursor c = this.db.queryCursor(this.sql, this.args);
        try {
            return mapper.map(c);
        } finally {
            c.close();
        }
    }
}
