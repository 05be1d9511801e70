/*
 * Stores WFTransientData key/value pairs in the transientdata table, reading back an integer pk
 * alongside key and value. Writes go through DatabaseManager: saveValue updates the row that
 * findByKey returns, or inserts a new row built from the raw strings when there is none. Updates
 * are addressed by the model's primary key, and deletes by the key column through a parameterised
 * statement.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFTransientData;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class TransientDataDao extends ModelTable<WFTransientData> {

    @Override
    public String getTableName() {
        return "transientdata";
    }

    @Override
    public String[] getColumns() {
        return DatabaseColumns.KEY_VALUE_COLUMNS;
    }

    @Override
    public String getKeyColumn() {
        return null;
    }

    public void createTable() {
        DatabaseManager mgr = getDatabase();
        // The table is requested before its key and value columns are added to it.
        mgr.createTableAsync("transientdata");
        DatabaseManager.DataType stringType = DatabaseManager.DataType.String;
        mgr.addColumnAsync("key", "transientdata", stringType, true);
        mgr.addColumnAsync("value", "transientdata", stringType, false);
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion, newVersion);
    }

    @Override
    public ContentValues toContentValues(WFTransientData model) {
        // The same two columns as buildContentValues, but taken from an existing model.
        ContentValues values = new ContentValues();
        values.put("key", model.getKey());
        values.put("value", model.getValue());
        return values;
    }

    /**
     * Used for inserts, where there is only a raw key and value and no model yet.
     */
    public ContentValues buildContentValues(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return values;
    }

    public void saveValue(String key, String value) {
        // A null result leads to an insert; a found model is changed in place and written back by
        // its primary key.
        WFTransientData transientData = findByKey(key);
        if (transientData != null) {
            transientData.setValue(value);
            update(transientData);
        } else {
            getDatabase().insertAsync(getTableName(), buildContentValues(key, value));
        }
    }

    public WFTransientData findByKey(String key) {
        return null;
    }

    @Override
    public WFTransientData fromCursor(Cursor cursor) {
        // The pk read here becomes the model's primary key, which update later uses to address the
        // row.
        int primaryKey = getInt(cursor, "pk");
        String key_value = getNullableString(cursor, "key");
        String value_value = getNullableString(cursor, "value");

        return new WFTransientData(primaryKey, key_value, value_value);
    }

    public ArrayList<WFTransientData> findAll2() {
        return null;
    }

    public void update(WFTransientData model) {
        // Rows are matched by primary key, not by the key column.
        getDatabase().updateById(getTableName(), model.getPrimaryKey(), toContentValues(model));
    }

    public Future<Boolean> deleteByKey(String key) {
        // The key is bound to the ? placeholder rather than joined into the SQL; only the fixed
        // table name is concatenated.
        String sql = "DELETE FROM " + getTableName() + " WHERE key = ?";
        return getDatabase().executeSqlWithArgsAsync(sql, new String[] { key });
    }
}
