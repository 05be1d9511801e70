/*
 * Wraps a single addColumnWithDefault call in a Callable so an executor can run it; the
 * constructor captures every argument, and call simply delegates to run.
 */
package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Lets addColumn run on the executor thread. The column work itself is in addColumnWithDefault.
 */
class AddColumnTask implements Callable<Boolean> {
    final DatabaseManager manager;
    final String column;
    final String table;
    final ColumnType type;
    final boolean unique;
    final String defaultValue;

    AddColumnTask(DatabaseManager manager, String column, String table, ColumnType type, boolean unique, String defaultValue) {
        this.manager = manager;
        this.column = column;
        this.table = table;
        this.type = type;
        this.unique = unique;
        this.defaultValue = defaultValue;
    }

    @Override
    public Boolean call() {
        return run();
    }

    public Boolean run() {
        // ColumnType is mapped to DataType by constant name, so valueOf throws
        // IllegalArgumentException when no DataType has that name, and a null type fails on
        // name().
        return manager.addColumnWithDefault(column, table, DatabaseManager.DataType.valueOf(type.name()), unique, defaultValue);
    }
}
