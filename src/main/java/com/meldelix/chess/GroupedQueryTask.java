/*
 * Runs sql with args and groupBy through queryWhereCursor, maps the cursor and closes it in
 * finally, whether mapping returns or throws.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Like RawQueryTask, but also passes a groupBy string to queryWhereCursor.
 */
class GroupedQueryTask implements Callable {
    final DatabaseManager db;
    final CursorMapper mapper;
    final String sql;
    final String[] args;
    final String groupBy;

    GroupedQueryTask(DatabaseManager db, String sql, String[] args, String groupBy,
            CursorMapper mapper) {
        this.db = db;
        this.sql = sql;
        this.args = args;
        this.groupBy = groupBy;
        this.mapper = mapper;
    }

    @Override
    public Object call() {
        // If queryWhereCursor itself throws, no cursor exists and the exception reaches whoever
        // called call().
        Cursor c = this.db.queryWhereCursor(this.sql, this.args, this.groupBy);
        try {
            return mapper.map(c);
        } finally {
            c.close();
        }
    }
}
