/*
 * Keeps inventory item counts in the inventory table and mirrors them in an in-memory map keyed by
 * inventory_key. The first getAll loads the table and fills the map through cacheAll, and later
 * calls are served from copies of the map's values. cacheAll also posts an InventoryCopyTask with
 * the items to the background queue. Reads and writes of the map synchronize on the map itself.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryStore extends BaseDataStore<WFInventoryItem> {

    /**
     * Null until the first cacheAll or getAll; until then getByKey returns null for every key.
     */
    private Map<String, WFInventoryItem> itemsByKey;

    public void createTable() {
        DatabaseManager database = getDatabase();
        String tableName = getTableName();
        database.createTable(tableName);
        database.addColumn("inventory_key", tableName, ColumnType.String, true);
        database.addColumn("count", tableName, ColumnType.Long, false);
    }

    @Override
    protected WFInventoryItem readRow(Cursor cursor) {
        int primaryKey = getIntColumn(cursor, "pk");
        String key = getStringColumn(cursor, "inventory_key");
        int count = getIntColumn(cursor, "count");

        return new WFInventoryItem(primaryKey, key, count);
    }

    @Override
    protected ContentValues toContentValues(WFInventoryItem obj) {
        ContentValues cv = new ContentValues();
        cv.put("inventory_key", obj.getKey());
        cv.put("count", obj.getCount());
        return cv;
    }

    @Override
    protected String getTableName() {
        return "inventory";
    }

    @Override
    protected String[] getColumns() {
        return DatabaseColumns.INVENTORY_COLUMNS;
    }

    @Override
    protected String getPrimaryKeyColumn() {
        return null;
    }

    public void cacheAll(List<WFInventoryItem> items) {
        if (items == null) {
            return;
        }

        if (itemsByKey == null) {
            itemsByKey = new HashMap<>();
        } else {
            synchronized (itemsByKey) {
                itemsByKey.clear();
            }
        }

        synchronized (itemsByKey) {
            for (WFInventoryItem item : items) {
                // If a key repeats, the last item in the list wins.
                itemsByKey.put(item.getKey(), item);
            }
        }

        ManagerLocator.getBackgroundQueue().post(new InventoryCopyTask(this, items));
    }

    public WFInventoryItem getByKey(String key) {
        WFInventoryItem item = null;
        if (itemsByKey != null) {
            synchronized (itemsByKey) {
                item = itemsByKey.get(key);
            }
        }

        return item;
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion, newVersion);
        if (oldVersion < 110) {
            createTable();
        }
        // Reads the table through the base query directly, without going through the cache.
        super.getAll();
    }

    @Override
    public List<WFInventoryItem> getAll() {
        List<WFInventoryItem> addsAndRemoves;
        if (itemsByKey == null) {
            itemsByKey = new HashMap<>();
            addsAndRemoves = super.getAll();
            cacheAll(addsAndRemoves);
        } else {
            synchronized (itemsByKey) {
                // Returns a copy, so callers can change the list without touching the cache.
                addsAndRemoves = new ArrayList<>(itemsByKey.values());
            }
        }
        return addsAndRemoves;
    }
}
