/*
 * Events that DatabaseHelper forwards from SQLiteOpenHelper: create, upgrade and open.
 */
package com.meldelix.chess;

public interface DatabaseCallback {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);

    void onOpen();
}
