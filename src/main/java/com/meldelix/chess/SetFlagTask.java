/*
 * Packages a four-argument DatabaseManager call as a Callable for an executor. The flag is
 * captured as a primitive boolean at construction, and call() returns setFlag()'s Boolean typed as
 * Object, so callers cast the Future's value.
 */
package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Callable returning the Boolean from createCompositeIndex(table, column, value, flag), with all four
 * passed unchanged.
 */
class SetFlagTask implements Callable {
    final DatabaseManager db;
    final String table;
    final String column;
    final String value;
    final boolean flag;

    SetFlagTask(DatabaseManager db, String table, String column, String value, boolean flag) {
        this.db = db;
        this.table = table;
        this.column = column;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public Object call() {
        return setFlag();
    }

    public Boolean setFlag() {
        return this.db.createCompositeIndex(table, column, value, flag);
    }
}
