package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Runs dropTable on the executor thread. Its result becomes the future's value.
 */
class DropTableTask implements Callable<Boolean> {
    final DatabaseManager manager;
    final String table;

    DropTableTask(DatabaseManager manager, String table) {
        this.manager = manager;
        this.table = table;
    }

    @Override
    public Boolean call() {
        return run();
    }

    public Boolean run() {
        return manager.dropTable(table);
    }
}
