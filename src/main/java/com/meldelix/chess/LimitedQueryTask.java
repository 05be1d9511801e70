/*
 * Queries through queryColumnEqualsCursor with table, columns, selection and orderBy, and converts
 * the cursor with a CursorMapper, packaged as a Callable for an executor.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.concurrent.Callable;

class LimitedQueryTask implements Callable {
    final DatabaseManager db;
    final CursorMapper mapper;
    final String table;
    final String[] columns;
    final String selection;
    final String orderBy;

    LimitedQueryTask(DatabaseManager db, String table, String[] columns, String selection,
            String orderBy, CursorMapper mapper) {
        this.db = db;
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.orderBy = orderBy;
        this.mapper = mapper;
    }

    @Override
    public Object call() {
        // The cursor is obtained before the try, so if the query throws there is nothing to close;
        // once obtained, it is closed after map whether map returns or throws.
        Cursor c = this.db.queryColumnEqualsCursor(this.table, this.columns, this.selection, this.orderBy);
        try {
            return mapper.map(c);
        } finally {
            c.close();
        }
    }
}
