package com.meldelix.chess;

/**
 * Runnable that hands task to the manager's executeInTransaction.
 */
class PostTask implements Runnable {
    final DatabaseManager db;
    final Runnable task;

    PostTask(DatabaseManager db, Runnable task) {
        this.db = db;
        this.task = task;
    }

    @Override
    public void run() {
        this.db.executeInTransaction(this.task);
    }
}
