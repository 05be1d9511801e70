package com.meldelix.chess;

import java.util.concurrent.Callable;

/**
 * Runs executeSqlWithArgs on the executor thread. A null bindArgs means plain execution.
 */
class ExecSqlTask implements Callable<Boolean> {
    final DatabaseManager manager;
    final String sql;
    final String[] bindArgs;

    ExecSqlTask(DatabaseManager manager, String sql, String[] bindArgs) {
        this.manager = manager;
        this.sql = sql;
        this.bindArgs = bindArgs;
    }

    @Override
    public Boolean call() {
        return run();
    }

    public Boolean run() {
        return manager.executeSqlWithArgs(sql, bindArgs);
    }
}
