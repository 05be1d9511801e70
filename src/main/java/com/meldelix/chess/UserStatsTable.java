/*
 * Stores one WFUserStats per user in the user_stats table, keyed by user_id, with the whole object
 * kept as a JSON string in user_stats_blob. toContentValues and fromCursor convert between objects
 * and rows. onUpgrade sets up the table when upgrading from a schema version below 184.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFUserStats;

public class UserStatsTable extends ModelTable<WFUserStats> {


    @Override
    public String getTableName() {return "user_stats";}
    @Override
    public String[] getColumns(){ return DbColumns.USER_STATS_COLUMNS; }
    @Override
    public String getKeyColumn() { return "user_id";    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        // The base class's upgrade steps run before the table-specific ones.
        super.onUpgrade(oldVersion, newVersion);

        // Schemas older than version 184 get the table and its columns set up.
        if(oldVersion < 184) {
            this.addColumns();
        }
    }

    public void addColumns()
    {
        // The table is requested before its two columns, which are named by the same table name.
        getDatabase().createTableAsync(getTableName());
        getDatabase().addColumnAsync("user_id", getTableName(), DatabaseManager.DataType.Long, true);
        getDatabase().addColumnAsync("user_stats_blob", getTableName(), DatabaseManager.DataType.String, false);
    }

    @Override
    public ContentValues toContentValues(WFUserStats userStats)
    {
        ContentValues values = new ContentValues();
        // The player id becomes the key column value.
        values.put("user_id", Long.valueOf(userStats.mPlayerId));
        // Every stats field, player id included, is serialized into the single blob column.
        values.put("user_stats_blob", JsonUtils.toJson(userStats));
        return values;
    }

    @Override
    public WFUserStats fromCursor(Cursor cursor)
    {
        int pk = getInt(cursor, "pk");
        long userId = getLong(cursor,"user_id");
        // The object is rebuilt from the blob alone. The row's pk is then set on it as its primary
        // key.
        WFUserStats userStats = JsonUtils.fromJson(getNullableString(cursor,"user_stats_blob"), WFUserStats.class);
        userStats.setPrimaryKey(pk);
        return userStats;
    }
}
