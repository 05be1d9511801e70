/*
 * Queries through queryColumnOrderedCursor and turns the cursor into the result of call() with the
 * CursorMapper, packaged as a Callable that an executor can run.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.concurrent.Callable;

/**
 * Query from table, columns, selection, groupBy and having strings, all passed to queryColumnOrderedCursor
 * unchanged.
 */
class HavingQueryTask implements Callable {
    final DatabaseManager db;
    final CursorMapper mapper;
    final String table;
    final String[] columns;
    final String selection;
    final String groupBy;
    final String having;

    HavingQueryTask(DatabaseManager db, String table, String[] columns, String selection,
            String groupBy, String having, CursorMapper mapper) {
        this.db = db;
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.groupBy = groupBy;
        this.having = having;
        this.mapper = mapper;
    }

    @Override
    public Object call() {
        Cursor c = this.db.queryColumnOrderedCursor(this.table, this.columns, this.selection, this.groupBy,
                this.having);
        try {
            // Whatever map returns becomes the result of call(); the finally block closes the
            // cursor even when map throws, so the mapper must not keep the cursor for later use.
            return mapper.map(c);
        } finally {
            c.close();
        }
    }
}
