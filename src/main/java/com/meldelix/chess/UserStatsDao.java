/*
 * Stores each WFUserStats as a JSON blob in the user_stats table, keyed by the player's id in
 * user_id. toContentValues writes the player id and the serialized object. readRow deserializes
 * the blob and copies the row's pk column into the object's primary key.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFUserStats;

public class UserStatsDao extends BaseDataStore<WFUserStats> {
    private static final String TAG = UserStatsDao.class.getSimpleName();

    public void createTable() {
        getDatabase().createTable(getTableName());
        getDatabase().addColumn("user_id", getTableName(), ColumnType.Long, true);
        getDatabase().addColumn("user_stats_blob", getTableName(), ColumnType.String, false);
    }

    @Override
    protected WFUserStats readRow(Cursor cursor) {
        int primaryKey = this.getIntColumn(cursor, "pk");
        this.getLongColumn(cursor, "user_id");
        // The blob holds the whole object, so every stats field comes from the JSON rather than
        // from separate columns.
        WFUserStats stats = (WFUserStats) JsonUtil.fromJson(this.getStringColumn(cursor, "user_stats_blob"), WFUserStats.class);
        stats.setPrimaryKey(primaryKey);
        return stats;
    }

    @Override
    protected ContentValues toContentValues(WFUserStats stats) {
        ContentValues values = new ContentValues();
        values.put("user_id", Long.valueOf(stats.mPlayerId));
        values.put("user_stats_blob", JsonUtil.toJson(stats));
        return values;
    }

    @Override
    protected String getTableName() {
        return "user_stats";
    }

    @Override
    protected String[] getColumns() {
        return DatabaseColumns.USER_STATS_COLUMNS;
    }

    @Override
    protected String getPrimaryKeyColumn() {
        return "user_id";
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        super.onUpgrade(oldVersion, newVersion);
        // A database upgraded from any version below 184 gets the table created: for example, 180
        // to 190 creates it, while 184 to 190 does not.
        if (oldVersion < 184) {
            this.createTable();
        }

    }
}
