/*
 * Queries through queryWhereArgsCursor and maps the cursor into the result of call(), closing the
 * cursor afterwards.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Query task that passes groupBy together with its own groupArgs array to queryWhereArgsCursor.
 */
class OrderedQueryTask implements Callable {
    final DatabaseManager db;
    final CursorMapper mapper;
    final String sql;
    final String[] args;
    final String groupBy;
    final String[] groupArgs;

    OrderedQueryTask(DatabaseManager db, String sql, String[] args, String groupBy,
            String[] groupArgs, CursorMapper mapper) {
        this.db = db;
        this.sql = sql;
        this.args = args;
        this.groupBy = groupBy;
        this.groupArgs = groupArgs;
        this.mapper = mapper;
    }

    @Override
    public Object call() {
        // Arguments go in the constructor's order: sql, args, groupBy, groupArgs. Because the
        // cursor is closed in finally, map must not hand the cursor out for later use.
        Cursor c = this.db.queryWhereArgsCursor(this.sql, this.args, this.groupBy, this.groupArgs);
        try {
            return mapper.map(c);
        } finally {
            c.close();
        }
    }
}
