/*
 * Keeps leaderboard entries in the "leaderboard" table of a ModelTable database: onUpgrade and
 * createTable set up the columns, toContentValues and fromCursor map an entry to and from a row,
 * and findByBoardName and deleteByGwfIds select rows by board name or gwf_id. Schema and delete
 * calls are queued asynchronously, while findByBoardName blocks on its query's result.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LeaderboardDao extends ModelTable<WFLeaderboardEntry> {
    public static final String TAG = "jc2";

    @Override
    public void onUpgrade(int pOldVersion, int pNewVersion) {
        super.onUpgrade(pOldVersion, pNewVersion);

        // Each version test is checked on its own, so an older database runs every later step too:
        // from version 150, the five columns of 153 are added, then the two rank columns of 188.
        if (pOldVersion < 140) {
            createTable();
        }

        if (pOldVersion < 153) {
            getDatabase().addColumnAsync("gwf_id", getTableName(), DatabaseManager.DataType.String, false);
            getDatabase().addColumnAsync("global_rank", getTableName(), DatabaseManager.DataType.String, false);
            getDatabase().addColumnAsync("social_rank", getTableName(), DatabaseManager.DataType.String, false);
            getDatabase().addColumnAsync("score", getTableName(), DatabaseManager.DataType.String, false);
            getDatabase().addColumnAsync("board_name", getTableName(), DatabaseManager.DataType.String, false);
        }

        if (pOldVersion < 188) {
            getDatabase().addColumnAsync("global_tight_rank", getTableName(), DatabaseManager.DataType.String, false);
            getDatabase().addColumnAsync("global_loose_rank", getTableName(), DatabaseManager.DataType.String, false);
        }
    }

    /**
     * Creates the table with all eight columns; custom_data is added only here.
     */
    public void createTable() {
        getDatabase().createTableAsync(getTableName());
        getDatabase().addColumnAsync("gwf_id", getTableName(), DatabaseManager.DataType.String, false);
        getDatabase().addColumnAsync("global_rank", getTableName(), DatabaseManager.DataType.String, false);
        getDatabase().addColumnAsync("social_rank", getTableName(), DatabaseManager.DataType.String, false);
        getDatabase().addColumnAsync("score", getTableName(), DatabaseManager.DataType.String, false);
        getDatabase().addColumnAsync("board_name", getTableName(), DatabaseManager.DataType.String, false);
        getDatabase().addColumnAsync("custom_data", getTableName(), DatabaseManager.DataType.String, false);
        getDatabase().addColumnAsync("global_tight_rank", getTableName(), DatabaseManager.DataType.String, false);
        getDatabase().addColumnAsync("global_loose_rank", getTableName(), DatabaseManager.DataType.String, false);
    }

    @Override
    public ContentValues toContentValues(WFLeaderboardEntry pWfModelObject) {
        ContentValues lContentValues = new ContentValues();
        lContentValues.put("gwf_id", pWfModelObject.getGWFId());
        lContentValues.put("global_rank", pWfModelObject.getGlobalRank());
        lContentValues.put("global_tight_rank", pWfModelObject.getGlobalTightRank());
        lContentValues.put("global_loose_rank", pWfModelObject.getGlobalLooseRank());
        lContentValues.put("social_rank", pWfModelObject.getSocialRank());
        lContentValues.put("score", pWfModelObject.getScore());
        lContentValues.put("board_name", pWfModelObject.getBoardName());
        // serializeMap stores the map as key~value text, or null when the map is null or empty.
        lContentValues.put("custom_data", serializeMap(pWfModelObject.getCustomData()));
        return lContentValues;
    }

    @Override
    public String getKeyColumn() {
        // No key column: rows are removed by the gwf_id column through deleteByGwfIds.
        return null;
    }

    @Override
    public String getTableName() {
        return "leaderboard";
    }

    public List<WFLeaderboardEntry> findByBoardName(final String pBoardName) {
        try {
            // The board name is bound to the ? placeholder, and get() blocks until the async query
            // finishes.
            return getDatabase().queryWhereArgsAsync(getTableName(), DbColumns.LEADERBOARD_COLUMNS, "board_name = ?", new String[]{pBoardName}, new CursorMapper<List<WFLeaderboardEntry>>() {
                @Override
                public List<WFLeaderboardEntry> map(final Cursor pCursor) {
                    // An empty result gives an empty list; readList needs the cursor already on
                    // its first row.
                    if (!pCursor.moveToFirst()) return new ArrayList<>();

                    return readList(pCursor);
                }
            }).get();
        } catch (Exception pE) {
            // Any failure, including an interrupted wait, is logged and yields an empty list
            // rather than an exception.
            Log.w(TAG, "unable to fetch leaderdboard entries", pE);
            return new ArrayList<>();
        }
    }

    @Override
    public WFLeaderboardEntry fromCursor(Cursor pCursor) {
        // Reads the pk column as the primary key; the custom_data text is rebuilt into a map, and
        // a stored literal "null" board name or map reads back as null.
        int pk = getInt(pCursor, "pk");
        long gwf_id = getLong(pCursor, "gwf_id");
        int lGlobalRank = getInt(pCursor, "global_rank");
        int lGlobalTightRank = getInt(pCursor, "global_tight_rank");
        int lGlobalLooseRank = getInt(pCursor, "global_loose_rank");
        int lSocialRank = getInt(pCursor, "social_rank");
        int lScore = getInt(pCursor, "score");
        String lBoardName = getNullableString(pCursor, "board_name");
        Map<String, String> lCustomData = deserializeMap(getNullableString(pCursor, "custom_data"));
        return new WFLeaderboardEntry(pk, gwf_id, lGlobalRank, lGlobalTightRank, lGlobalLooseRank, lSocialRank, lScore, lBoardName, lCustomData);
    }

    public void deleteByGwfIds(List<Long> pIds) {
        getDatabase().deleteInAsync(getTableName(), "gwf_id", pIds);
    }

    @Override
    public String[] getColumns() {
        return DbColumns.LEADERBOARD_COLUMNS;
    }
}
