/*
 * Stores string key-value pairs in the transientdata table through the database manager inherited
 * from BaseDataManager. defineSchema registers the table and its two string columns, and readRow
 * and toContentValues convert between cursor rows and WFTransientData objects. put, save and
 * deleteByKey write through the manager, and deleteByKey returns the Future from executeSql.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFTransientData;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class TransientDataManager extends BaseDataManager<WFTransientData> {
    public void defineSchema() {
        DatabaseManager dbManager = getDatabaseManager();

        dbManager.addTable("transientdata");
        dbManager.addColumn("key",
                "transientdata", ColumnType.String, true);
        dbManager.addColumn("value",
                "transientdata", ColumnType.String, false);
    }

    @Override
    protected WFTransientData readRow(Cursor cursor) {
        // Values are read by column name, so the cursor must hold pk, key and value columns.
        int pk = getInt(cursor, "pk");
        String key = getString(cursor, "key");
        String value = getString(cursor, "value");
        return new WFTransientData(pk, key, value);
    }

    @Override
    protected ContentValues toContentValues(WFTransientData dataObject) {
        // Only key and value are put, so the primary key is never part of the written values.
        ContentValues values = new ContentValues();
        values.put("key", dataObject.getKey());
        values.put("value", dataObject.getValue());
        return values;
    }

    @Override
    protected String getTableName() {
        return "transientdata";
    }

    @Override
    protected String[] getColumns() {
        return DatabaseColumns.KEY_VALUE_COLUMNS;
    }

    @Override
    protected String getPrimaryKeyColumn() {
        return null;
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion, newVersion);
    }

    public WFTransientData findByKey(String key) {
        return null;
    }

    public ArrayList<WFTransientData> getAll2(){
        return null;
    }

    // Updates the existing row for the key, or inserts a new one.
    public void put(String key, String value) {
        WFTransientData transientData = findByKey(key);
        if (transientData == null) {
            getDatabaseManager().insert(getTableName(), toValues(key, value));
        } else {
            transientData.setValue(value);
            save(transientData);
        }
    }

    public void save(WFTransientData dataObject) {
        // save passes the object's primary key to update separately from those values.
        getDatabaseManager().update(getTableName(), dataObject.getPrimaryKey(), toContentValues(dataObject));
    }

    /**
     * Builds the same two entries as toContentValues for put's insert path, where no
     * WFTransientData object exists yet.
     */
    protected ContentValues toValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    public Future<Boolean> deleteByKey(String key) {
        // The key is bound as a ? argument, not appended to the SQL text; key "x" gives DELETE
        // FROM transientdata WHERE key = ? with argument x.
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM ").append(getTableName());
        sb.append(" WHERE ").append("key").append(" = ?");
        return getDatabaseManager().executeSql(sb.toString(), new String[]{key});
    }
}
