/*
 * Runs a table query through queryWhereAllCursor and converts the cursor with a CursorMapper,
 * packaged as a Callable for an executor. The cursor is closed in finally whether map returns or
 * throws, so map must copy out whatever it needs before it returns.
 */
package com.meldelix.chess;

import android.database.Cursor;

import java.util.concurrent.Callable;

class FullQueryTask implements Callable {
    final DatabaseManager db;
    final CursorMapper mapper;
    final String table;
    final String[] columns;
    final String[] selectionArgs;
    final String orderBy;
    final String[] havingArgs;

    FullQueryTask(DatabaseManager db, String table, String[] columns, String[] selectionArgs,
            String[] havingArgs, String orderBy, CursorMapper mapper) {
        this.db = db;
        this.table = table;
        this.columns = columns;
        this.selectionArgs = selectionArgs;
        this.havingArgs = havingArgs;
        this.orderBy = orderBy;
        this.mapper = mapper;
    }

    @Override
    public Object call() {
        // havingArgs goes before orderBy, following the constructor's parameter order rather than
        // the field order.
        Cursor c = this.db.queryWhereAllCursor(this.table, this.columns, this.selectionArgs, this.havingArgs,
                this.orderBy);
        try {
            return mapper.map(c);
        } finally {
            c.close();
        }
    }
}
