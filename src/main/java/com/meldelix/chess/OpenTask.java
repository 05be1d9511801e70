package com.meldelix.chess;

/**
 * Runnable form of db.open(), so opening can be queued.
 */
class OpenTask implements Runnable {
    final DatabaseManager db;

    OpenTask(DatabaseManager db) {
        this.db = db;
    }

    @Override
    public void run() {
        this.db.open();
    }
}
