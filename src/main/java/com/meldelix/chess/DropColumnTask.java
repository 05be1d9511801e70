package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Lets dropColumn run dropColumn on the executor thread, off the caller's thread.
 */
class DropColumnTask implements Callable<Boolean> {
    final DatabaseManager manager;
    final String column;
    final String table;

    DropColumnTask(DatabaseManager manager, String column, String table) {
        this.manager = manager;
        this.column = column;
        this.table = table;
    }

    @Override
    public Boolean call() {
        return run();
    }

    public Boolean run() {
        return manager.dropColumn(column, table);
    }
}
