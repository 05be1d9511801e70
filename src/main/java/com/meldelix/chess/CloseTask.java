package com.meldelix.chess;

/**
 * Runnable form of db.closeDatabase(), so closing can be queued.
 */
class CloseTask implements Runnable {
    final DatabaseManager db;

    CloseTask(DatabaseManager db) {
        this.db = db;
    }

    @Override
    public void run() {
        this.db.closeDatabase();
    }
}
