/*
 * Keeps per-game inventory items (product key, game, user, type and platform) in the
 * game_inventory table. cacheForGame keeps the latest list in memory for a single game and posts a
 * GameInventoryReplaceTask to the background queue to rewrite that game's rows. onUpgrade creates
 * the table when upgrading from a version below 110.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.util.LongSparseArray;

import com.meldelix.wfframework.datamodel.WFGameInventoryItem;

import java.util.List;

public class GameInventoryStore extends BaseDataStore<WFGameInventoryItem> {

    private static long defaultSentinel = Long.MAX_VALUE;

    /**
     * Holds items for only the most recently cached game, since cacheForGame clears it before each
     * put.
     */
    private LongSparseArray<List<WFGameInventoryItem>> itemsByGame = new LongSparseArray<>();

    public void createTable() {
        DatabaseManager database = getDatabase();
        String tableName = getTableName();
        database.createTable(tableName);
        database.addColumn("inventory_key", tableName, ColumnType.String, true);
        database.addColumn("game_id", tableName, ColumnType.Long, true);
        database.addColumn("user_id", tableName, ColumnType.Long, true);
        database.addColumn("type", tableName, ColumnType.String, true);
        database.addColumn("platform", tableName, ColumnType.String, true);
    }

    @Override
    protected WFGameInventoryItem readRow(Cursor cursor) {
        int primaryKey = getIntColumn(cursor, "pk");
        String key = getStringColumn(cursor, "inventory_key");
        long gameId = getLongColumn(cursor, "game_id");
        long userId = getLongColumn(cursor, "user_id");
        String inventoryType = getStringColumn(cursor, "type");
        String platform = getStringColumn(cursor, "platform");

        return new WFGameInventoryItem(primaryKey, key, gameId,
                userId, inventoryType, platform);
    }

    @Override
    protected ContentValues toContentValues(WFGameInventoryItem obj) {
        ContentValues cv = new ContentValues();
        // The item's product id is stored in inventory_key, and readRow passes it back as the
        // item's key argument.
        cv.put("inventory_key", obj.getProductId());
        cv.put("game_id", obj.getGameId());
        cv.put("user_id", obj.getUserId());
        cv.put("type", obj.getType());
        cv.put("platform", obj.getPlatform());
        return cv;
    }

    @Override
    protected String getTableName() {
        return "game_inventory";
    }

    @Override
    protected String[] getColumns() {
        return DatabaseColumns.GAME_INVENTORY_COLUMNS;
    }

    @Override
    protected String getPrimaryKeyColumn() {
        return null;
    }

    public void cacheForGame(List<WFGameInventoryItem> items, long gameId) {
        // A null list or a negative game id leaves both the cache and the table unchanged.
        if (items == null || gameId < 0) {
            return;
        }

        itemsByGame.clear();
        itemsByGame.put(gameId, items);

        // Replace the persisted items for this game in the background
        ManagerLocator.getBackgroundQueue().post(new GameInventoryReplaceTask(this, gameId, items));
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion, newVersion);
        // Example: an upgrade from 109 creates the table, while an upgrade from 110 to 111 does
        // not.
        if (oldVersion < 110) {
            createTable();
        }
    }

}
