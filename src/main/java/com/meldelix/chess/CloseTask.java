package com.meldelix.chess;

/**
 * Runnable form of db.closeNow(), so closing can be queued.
 */
class CloseTask implements Runnable {
    final DatabaseManager db;

    CloseTask(DatabaseManager db) {
        this.db = db;
    }

    @Override
    public void run() {
        this.db.closeNow();
    }
}
