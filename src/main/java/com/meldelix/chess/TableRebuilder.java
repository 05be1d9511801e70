/*
 * Wraps the table's recreateTable call as a ThrowingAction, so it can be run later through
 * execute.
 */
package com.meldelix.chess;

import java.util.concurrent.ExecutionException;

class TableRebuilder implements ThrowingAction {
    final UserTable table;

    TableRebuilder(final UserTable table) {
        this.table = table;
    }

    @Override
    public void execute() throws InterruptedException, ExecutionException {
        table.recreateTable();
    }
}
