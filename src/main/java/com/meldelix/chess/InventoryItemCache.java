/*
 * Keeps inventory items both in an SQLite table and in an in-memory map keyed by item key, and
 * serves reads from the map once it exists. findAll fills the map from the table on first use and
 * answers from the map after that. cacheItems replaces the map's contents at once under a lock on
 * the map, then rewrites the table on a background task, so the table can lag behind the map for a
 * while. The column layout comes from createSchema, which onUpgrade runs for databases older than
 * schema version 110.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFInventoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryItemCache extends ModelTable<WFInventoryItem> {

    /**
     * Null until findAll or cacheItems first runs, and getByKey returns null in that state. Access
     * is guarded by synchronizing on the map itself.
     */
    public Map<String, WFInventoryItem> cache;

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion,newVersion);

        if(oldVersion < 110) {
            createSchema();
        }

        // Calls the base-class query directly, bypassing the caching override below, and discards
        // the returned list.
        super.findAll();
    }

    public void createSchema() {

        SQLiteDatabaseManager db = getDatabase();
        String tableName = getTableName();

        // Table and column creation are queued asynchronously; inventory_key is a string column
        // and count a long.
        db.createTableAsync(tableName);

        db.addColumnAsync("inventory_key", tableName, SQLiteDatabaseManager.DataType.String, true);
        db.addColumnAsync("count", tableName, SQLiteDatabaseManager.DataType.Long, false);

    }

    @Override
    public ContentValues toContentValues(final WFInventoryItem inventoryItem) {

        ContentValues values = new ContentValues();

        values.put("inventory_key", inventoryItem.getKey());
        values.put("count", inventoryItem.getCount());

        return values;
    }

    @Override
    public String getTableName() {
        return "inventory";
    }

    @Override
    public String getKeyColumn() {
        return null;
    }

    @Override
    public String[] getColumns() {
        return TableColumns.INVENTORY_COLUMNS;
    }

    public WFInventoryItem getByKey(final String key) {

        if (cache == null) {
            return null;
        }

        synchronized (cache) {
            // An unknown key returns null, the same result as when there is no cache at all.
            if (cache != null && cache.containsKey(key)) {
                return cache.get(key);
            }
        }

        return null;
    }

    @Override
    public WFInventoryItem fromCursor(Cursor values) {

        final int pk = getInt(values, "pk");
        final String key = getNullableString(values, "inventory_key");
        final int count = getInt(values, "count");

        return new WFInventoryItem(pk, key, count);
    }

    public void cacheItems(final List<WFInventoryItem> items) {

        if (items != null) {

            // store the values
            if (cache == null) {
                // An existing map is emptied rather than replaced, so code already synchronizing
                // on it keeps the same lock object.
                cache = new HashMap<String, WFInventoryItem>();
            } else {
                synchronized (cache) {
                    cache.clear();
                }
            }

            synchronized (cache) {
                // Items that share a key collapse into one entry, and the last one in the list
                // wins.
                for (final WFInventoryItem item : items) {
                    cache.put(item.getKey(), item);
                }
            }

            // Runs the table writes off the caller's thread: it clears the table, then inserts
            // copies of every item that was passed in.
            ServiceRegistry.getInstance().execute(new Runnable() {

                @Override
                public void run() {

                    // clear the old values
                    clear();

                    List<WFInventoryItem> itemsCopy = new ArrayList<WFInventoryItem>(items.size());

                    // go through and copy the objects
                    for (WFInventoryItem item : items) {
                        // Copies are made inside the task and carry only key and count, so the pk
                        // of the source item is not passed on.
                        itemsCopy.add(new WFInventoryItem(item.getKey(), item.getCount()));
                    }

                    // store the copied values
                    for (WFInventoryItem item : itemsCopy) {
                        insert(item);
                    }
                }

            });

        }
    }

    @Override
    public List<WFInventoryItem> findAll() {
        if (cache == null) {
            // The map is assigned before cacheItems runs, so cacheItems takes its clear-and-fill
            // path on this same map.
            cache = new HashMap<String, WFInventoryItem>();

            // initialize the cache with currently stored items
            List<WFInventoryItem> items = super.findAll();
            cacheItems(items);
            return items;
        } else {
            synchronized (cache) {
                // Returns a snapshot list so callers can iterate without holding the lock.
                return new ArrayList<WFInventoryItem>(cache.values());
            }
        }
    }
}
