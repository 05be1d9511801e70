package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Runs createTable on the executor thread. Its result becomes the future's value.
 */
class CreateTableTask implements Callable<Boolean> {
    final DatabaseManager manager;
    final String table;

    CreateTableTask(DatabaseManager manager, String table) {
        this.manager = manager;
        this.table = table;
    }

    @Override
    public Boolean call() {
        return run();
    }

    public Boolean run() {
        return manager.createTable(table);
    }
}
