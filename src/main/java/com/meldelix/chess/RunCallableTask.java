/*
 * Runs a ThrowingAction inside the manager's runTransaction on an executor thread, returning its
 * Boolean result.
 */
package com.meldelix.chess;

import java.util.concurrent.Callable;

class RunCallableTask implements Callable<Boolean> {
    final DatabaseManager manager;
    final ThrowingAction callable;

    RunCallableTask(DatabaseManager manager, ThrowingAction block) {
        this.manager = manager;
        this.callable = block;
    }

    @Override
    public Boolean call() {
        return run();
    }

    public Boolean run() {
        // The method reference adapts execute to runTransaction's parameter.
        return manager.runTransaction(callable::execute);
    }
}
