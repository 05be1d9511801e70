/*
 * Maps game inventory items to and from rows of the game_inventory table, and keeps the items of
 * the last replaced game in memory. replaceItemsForGame updates that in-memory entry at once. It
 * then queues a rewrite of that game's database rows on the background queue.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.collection.LongSparseArray;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

public class GameInventoryDao extends ModelTable<WFGameInventoryItem> {

    /**
     * Holds at most one entry, since replaceItemsForGame clears it before each put.
     */
    public LongSparseArray<List<WFGameInventoryItem>> itemsByGame;

    public GameInventoryDao() {
        super();

        itemsByGame = new LongSparseArray<>();
    }

    @Override
    public String[] getColumns() {
        return DbColumns.GAME_INVENTORY_COLUMNS;
    }

    @Override
    public ContentValues toContentValues(final WFGameInventoryItem item) {
        // pk is not written here, while fromCursor reads it back from the row.
        final ContentValues values = new ContentValues();

        values.put("inventory_key", item.getProductId());
        values.put("game_id", item.getGameId());
        values.put("user_id", item.getUserId());
        values.put("type", item.getType());
        values.put("platform", item.getPlatform());

        return values;
    }

    @Override
    public WFGameInventoryItem fromCursor(Cursor cursor) {
        int pk = getInt(cursor, "pk");
        String productId = getNullableString(cursor, "inventory_key");
        long gameId = getLong(cursor, "game_id");
        long userId = getLong(cursor, "user_id");
        String type = getNullableString(cursor, "type");
        String platform = getNullableString(cursor, "platform");

        WFGameInventoryItem item = new WFGameInventoryItem(pk, productId, gameId, userId, type, platform);

        return item;
    }

    @Override
    public String getKeyColumn() {
        return null;
    }

    @Override
    public String getTableName() {
        return "game_inventory";
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion, newVersion);

        // Databases older than version 110 gain the table on upgrade; newer ones are left as they
        // are here.
        if (oldVersion < 110) {
            createTable();
        }
    }

    public void createTable() {
        DatabaseManager db = getDatabase();

        String tableName = getTableName();

        // create table
        db.createTableAsync(tableName);

        // table columns
        db.addColumnAsync("inventory_key", tableName, DatabaseManager.DataType.String, true);
        db.addColumnAsync("game_id", tableName, DatabaseManager.DataType.Long, true);
        db.addColumnAsync("user_id", tableName, DatabaseManager.DataType.Long, true);
        db.addColumnAsync("type", tableName, DatabaseManager.DataType.String, true);
        db.addColumnAsync("platform", tableName, DatabaseManager.DataType.String, true);
    }

    public void replaceItemsForGame(final List<WFGameInventoryItem> items, final long gameId) {
        // Null items or a negative game id are ignored; a game id of 0 is accepted.
        if (items == null || gameId < 0) {
            return;
        }

        // Drops any other game's cached items, so only this game stays in memory.
        itemsByGame.clear();
        itemsByGame.put(gameId, items);

        ManagerLocator.getBackgroundQueue().post(new Runnable() {
            @Override
            public void run() {
                final String table = getTableName();

                // Runs off the calling thread, so the in-memory entry is current before the rows
                // change. Deleting first means the game's old rows are not kept next to the new
                // list.
                getDatabase().executeSqlWithArgsAsync("DELETE FROM " + table + " WHERE game_id = ?",
                        new String[]{Long.toString(gameId)});

                for (final WFGameInventoryItem item : items) {
                    insert(item);
                }
            }
        });
    }
}
