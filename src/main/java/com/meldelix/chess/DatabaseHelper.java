/*
 * Connects SQLiteOpenHelper's lifecycle to a DatabaseManager and a DatabaseCallback. On create,
 * upgrade and open it first passes the live SQLiteDatabase to the manager through setDatabase,
 * then notifies the listener, so listener code can already work through the manager.
 */
package com.meldelix.chess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    private final DatabaseCallback listener;
    private final DatabaseManager database;

    DatabaseHelper(Context ctx, String dbName, int dbVersion, DatabaseManager database,
            DatabaseCallback listener) {
        // A null cursor factory selects the default one; dbVersion is compared with the stored
        // version to decide whether onUpgrade runs.
        super(ctx, dbName, null, dbVersion);
        this.database = database;
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.database.setDatabase(db);
        this.listener.onCreate();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.database.setDatabase(db);
        this.listener.onUpgrade(oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        this.database.setDatabase(db);
        this.listener.onOpen();
    }
}
