/*
 * Stores games in the local "games" table and reads them back, using ModelTable's database
 * helpers. toContentValues and fromCursor map a game to columns and back, with booleans as "1"/"0"
 * and custom data as a serialized map. The list queries wait on the async database result and
 * return an empty list on any failure. Most update methods build a partial map of column to string
 * value and write it with updateById keyed on game_id. Several of them also set the same values on
 * the in-memory game so the two agree. createTable builds the full schema for a new database,
 * while onUpgrade adds the later columns to older ones, so the two column lists must stay in step.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFGame;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameTable extends ModelTable<WFGame> {
    /**
     * get() blocks until the async query finishes. Any exception, including interruption, gives an
     * empty list instead of propagating. readList is only reached once the cursor sits on its
     * first row.
     */
    public List<WFGame> getAllGames() {
        try {
            return getDatabase().queryAllAsync(getTableName(), getColumns(),
                    new CursorMapper<List<WFGame>>() {
                @Override
                public List<WFGame> map(Cursor cursor) {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<WFGame>();
                    }
                    return readList(cursor);
                }
            }).get();
        } catch (Exception e) {
            return new ArrayList<WFGame>();
        }
    }

    public List<WFGame> getHiddenGames() {
        try {
            // The filter embeds HIDDEN's ordinal and then sorts by most recently updated, breaking
            // ties by creation time.
            return getDatabase().queryWhere(getTableName(), getColumns(),
                    "display_state = " + WFGame.WFGameDisplayState.HIDDEN.ordinal() + " ORDER BY updated_at DESC, created_at DESC",
                    new CursorMapper<List<WFGame>>() {
                @Override
                public List<WFGame> map(Cursor cursor) {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<WFGame>();
                    }
                    return readList(cursor);
                }
            }).get();
        } catch (Exception e) {
            return new ArrayList<WFGame>();
        }
    }

    public List<WFGame> getVisibleGames() {
        try {
            // Exact complement of getHiddenGames, with the same ordering.
            return getDatabase().queryWhere(getTableName(), getColumns(),
                    "display_state != " + WFGame.WFGameDisplayState.HIDDEN.ordinal() + " ORDER BY updated_at DESC, created_at DESC",
                    new CursorMapper<List<WFGame>>() {
                @Override
                public List<WFGame> map(Cursor cursor) {
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<WFGame>();
                    }
                    return readList(cursor);
                }
            }).get();
        } catch (Exception e) {
            return new ArrayList<WFGame>();
        }
    }

    @Override
    public ContentValues toContentValues(WFGame game) {
        // num_nudges_sent_since_last_display_state_change is not written here. It changes only
        // through incrementNudgeCount and updateDisplayState.
        ContentValues values = new ContentValues();
        values.put("game_id", game.getGameId());
        values.put("created_at", formatDate(game.getCreatedAt()));
        values.put("updated_at", formatDate(game.getUpdatedAt()));
        values.put("created_by_user_id", game.getCreatedByUserId());
        values.put("opponent_id", game.getOpponentId());
        values.put("display_state", game.getDisplayState().index());
        values.put("current_display_state_viewed", game.hasViewedCurrentDisplayState() ? "1" : "0");
        values.put("opponent_name", game.getOpponentName());
        values.put("was_match_making", game.wasMatchMaking() ? "1" : "0");
        values.put("random_seed", game.getRandomSeed());
        values.put("unread_message_count", game.getNumberOfUnreadChatMessages());
        values.put("display_string", game.getDisplayString());
        values.put("accepted_invite", game.isAcceptedInvite() ? "1" : "0");
        values.put("game_data", game.getGameData());
        values.put("custom_data", serializeMap(game.getCustomData()));
        values.put("unviewed_nudge", game.getNumUnviewedNudges());
        values.put("create_type", game.getCreateType());
        values.put("days_left", game.getDaysLeft());
        return values;
    }

    @Override
    public WFGame fromCursor(Cursor cursor) {
        // The constructor arguments below must follow WFGame's parameter order, which differs from
        // the read order. For example, unread is passed after displayString.
        int pk = getInt(cursor, "pk");
        long gameId = getLong(cursor, "game_id");
        Date createdAt = getDate(cursor, "created_at");
        Date updatedAt = getDate(cursor, "updated_at");
        long createdByUserId = getLong(cursor, "created_by_user_id");
        long opponentId = getLong(cursor, "opponent_id");
        String opponentName = getNullableString(cursor, "opponent_name");
        boolean wasMatchMaking = getBoolean(cursor, "was_match_making");
        long randomSeed = getLong(cursor, "random_seed");
        int unread = getInt(cursor, "unread_message_count");
        // Display state is read back by index, matching the index() used when writing.
        WFGame.WFGameDisplayState displayState = WFGame.WFGameDisplayState.valueByIndex(getInt(cursor, "display_state"));
        int numNudgesSentSinceDisplayStateChange = getInt(cursor, "num_nudges_sent_since_last_display_state_change");
        boolean currentDisplayStateViewed = getBoolean(cursor, "current_display_state_viewed");
        String displayString = getNullableString(cursor, "display_string");
        boolean acceptedInvite = getBoolean(cursor, "accepted_invite");
        String telestrations = getNullableString(cursor, "game_data");
        Map<String, String> customData = deserializeMap(getNullableString(cursor, "custom_data"));
        int unviewedNudge = getInt(cursor, "unviewed_nudge");
        String createType = getNullableString(cursor, "create_type");
        int daysLeft = getInt(cursor, "days_left");

        return new WFGame(pk, gameId, createdAt, updatedAt, createdByUserId,
                opponentId, opponentName, displayState, numNudgesSentSinceDisplayStateChange,
                currentDisplayStateViewed, displayString, unread, wasMatchMaking,
                randomSeed, acceptedInvite, telestrations, customData, unviewedNudge, createType, daysLeft);
    }

    // Marks every game in the table as viewed.
    public void markViewed() {
        ContentValues values = new ContentValues(1);
        values.put("current_display_state_viewed", "1");
        values.put("unviewed_nudge", "0");
        // No row filter is given, so every game also gets its unviewed nudge count reset to 0.
        getDatabase().updateAsync(getTableName(), values);
    }

    public void updateUnreadCounts(List<WFGame> games) {
        // A single parameterized statement is reused with one async execution per game. An empty
        // list runs nothing.
        StringBuilder sql = new StringBuilder();
        sql.append("UPDATE ");
        sql.append(getTableName());
        sql.append(" SET ");
        sql.append("unread_message_count");
        sql.append(" = ? WHERE ");
        sql.append("game_id");
        sql.append(" = ?");

        for (WFGame game : games) {
            getDatabase().executeSqlWithArgsAsync(sql.toString(), new String[]{
                    String.valueOf(game.getNumberOfUnreadChatMessages()),
                    String.valueOf(game.getGameId())
            });
        }
    }

    public void incrementNudgeCount(long gameId) {
        final String tableName = getTableName();
        // The increment happens in SQL, so no read of the current count is needed. The in-memory
        // game is not changed.
        String sql = "UPDATE " + tableName +
                " SET num_nudges_sent_since_last_display_state_change" +
                " = num_nudges_sent_since_last_display_state_change + 1" +
                " WHERE game_id = ?";
        getDatabase().executeSqlWithArgsAsync(sql, new String[]{
                String.valueOf(gameId)});
    }

    public void markInviteAccepted(long gameId) {
        Map<String, String> partialUpdates = new HashMap<>();
        partialUpdates.put("accepted_invite", "1");
        updateById(partialUpdates, gameId);
    }

    public void updateDaysLeft(WFGame game, int daysLeft) {
        Map<String, String> partialUpdates = new HashMap<>();
        // -1 means the value is unknown. The map then stays empty and the in-memory game keeps its
        // old value.
        if (daysLeft != -1) {
            partialUpdates.put("days_left", String.valueOf(daysLeft));
            game.setDaysLeft(daysLeft);
        }
        updateById(partialUpdates, game.getGameId());
    }

    /**
     * Single-row version of markViewed. Only the database row changes, not the game object.
     */
    public void markDisplayStateViewed(WFGame game) {
        Map<String, String> partialUpdates = new HashMap<>();
        partialUpdates.put("current_display_state_viewed", "1");
        partialUpdates.put("unviewed_nudge", "0");
        updateById(partialUpdates, game.getGameId());
    }

    public void updateCustomData(long gameId, Map<String, String> customData) {
        // A null map skips the write, so there is no way to clear custom data through here.
        if (customData == null)
            return;

        Map<String, String> partialUpdates = new HashMap<>();
        partialUpdates.put("custom_data", serializeMap(customData));
        updateById(partialUpdates, gameId);
    }

    public void updateGameData(long gameId, String serializedGameData) {
        if (serializedGameData == null)
            return;

        Map<String, String> partialUpdates = new HashMap<>();
        partialUpdates.put("game_data", serializedGameData);
        updateById(partialUpdates, gameId);
    }

    /**
     * Sentinels mean "leave as is": -1 for the ids and daysLeft, null for the date, the name and
     * the game data. The display state and the nudge counter are always written.
     */
    public void updateDisplayState(WFGame game, long createdByUserId,
            WFGame.WFGameDisplayState displayState, Date updatedAt,
            long opponentId, String opponentName, int daysLeft, String serializedGameData) {
        Map<String, String> partialUpdates = new HashMap<String, String>();
        partialUpdates.put("display_state", String.valueOf(displayState.index()));
        // The state is set on the game before the check below, so isGameOver tests the new state.
        // For example, moving to a finished state that was already viewed keeps the viewed flag.
        game.setDisplayState(displayState);

        // The new state counts as unviewed, except for a resignation by the user
        // or a finished game that was already viewed.
        if (displayState != WFGame.WFGameDisplayState.RESIGNED_USER && (!game.isGameOver() || !game.hasViewedCurrentDisplayState())) {
            partialUpdates.put("current_display_state_viewed", "0");
            game.setCurrentDisplayStateViewed(false);
        }

        // Every state change restarts the nudge counter, in the row and in memory.
        partialUpdates.put("num_nudges_sent_since_last_display_state_change", "0");
        game.setNumNudgesSentSinceDisplayStateChange(0);

        if (updatedAt != null) {
            partialUpdates.put("updated_at", formatDate(updatedAt));
            game.setUpdatedAt(updatedAt);
        }

        if (opponentId != -1) {
            partialUpdates.put("opponent_id", String.valueOf(opponentId));
            game.setOpponentId(opponentId);
        }

        if (opponentName != null) {
            partialUpdates.put("opponent_name", opponentName);
            game.setOpponentName(opponentName);
        }

        if (createdByUserId != -1) {
            partialUpdates.put("created_by_user_id", String.valueOf(createdByUserId));
            game.setCreatedByUserId(createdByUserId);
        }

        if (daysLeft != -1) {
            partialUpdates.put("days_left", String.valueOf(daysLeft));
            game.setDaysLeft(daysLeft);
        }

        if (serializedGameData != null) {
            partialUpdates.put("game_data", serializedGameData);
            game.setGameData(serializedGameData);
        }

        updateById(partialUpdates, game.getGameId());
    }

    public void updateUnviewedNudges(WFGame game) {
        Map<String, String> partialUpdates = new HashMap<>();
        // Writes whatever count the game object holds now.
        partialUpdates.put("unviewed_nudge", String.valueOf(game.getNumUnviewedNudges()));
        updateById(partialUpdates, game.getGameId());
    }

    public void saveGame(WFGame wfGame) {
        super.insert(wfGame);
    }

    public WFGame getGame(long gameId) throws IllegalArgumentException {
        // The declared IllegalArgumentException comes from findByServerId.
        return super.findByServerId(gameId);
    }

    @Override
    public String getTableName() {
        return "games";
    }

    @Override
    public String[] getColumns() {
        return DbColumns.GAME_COLUMNS;
    }

    @Override
    public String getKeyColumn() {
        return "game_id";
    }

    @Override
    public void onUpgrade(int oldVersion, int newVersion) {
        // Each check runs for any older version, so the additions apply in order. For example,
        // upgrading from 151 adds unviewed_nudge, the nudge counter, create_type and days_left.
        // Existing games get current_display_state_viewed "1", counting as viewed, and a nudge
        // counter of "0".
        super.onUpgrade(oldVersion, newVersion);
        if (oldVersion < 141) {
            getDatabase().addColumnAsync("game_data", getTableName(), DatabaseManager.DataType.String, false);
            getDatabase().addColumnAsync("custom_data", getTableName(), DatabaseManager.DataType.String, false);
        }
        if (oldVersion < 151) {
            getDatabase().addColumnWithDefaultAsync("current_display_state_viewed", getTableName(), DatabaseManager.DataType.Bool, false, "1");
        }
        if (oldVersion < 152) {
            getDatabase().addColumnAsync("unviewed_nudge", getTableName(), DatabaseManager.DataType.Int, false);
        }
        if (oldVersion < 180) {
            getDatabase().addColumnWithDefaultAsync("num_nudges_sent_since_last_display_state_change", getTableName(), DatabaseManager.DataType.Int, false, "0");
        }
        if (oldVersion < 182) {
            getDatabase().addColumnAsync("create_type", getTableName(), DatabaseManager.DataType.String, false);
        }
        if (oldVersion < 187) {
            getDatabase().addColumnAsync("days_left", getTableName(), DatabaseManager.DataType.Int, false);
        }
    }

    /**
     * game_id is the only column added with the flag set to true. Any new column must also be
     * added in onUpgrade and in toContentValues and fromCursor.
     */
    public void createTable() {
        final DatabaseManager db = getDatabase();
        final String tableName = getTableName();
        db.createTableAsync(tableName);

        db.addColumnAsync("game_id", tableName, DatabaseManager.DataType.Long, true);
        db.addColumnAsync("opponent_id", tableName, DatabaseManager.DataType.Long, false);
        db.addColumnAsync("created_by_user_id", tableName, DatabaseManager.DataType.Long, false);
        db.addColumnAsync("created_at", tableName, DatabaseManager.DataType.Date, false);
        db.addColumnAsync("updated_at", tableName, DatabaseManager.DataType.Date, false);
        db.addColumnAsync("display_state", tableName, DatabaseManager.DataType.Int, false);
        db.addColumnAsync("num_nudges_sent_since_last_display_state_change", tableName, DatabaseManager.DataType.Int, false);
        db.addColumnAsync("current_display_state_viewed", tableName, DatabaseManager.DataType.Bool, false);
        db.addColumnAsync("opponent_name", tableName, DatabaseManager.DataType.String, false);
        db.addColumnAsync("was_match_making", tableName, DatabaseManager.DataType.Bool, false);
        db.addColumnAsync("random_seed", tableName, DatabaseManager.DataType.Long, false);
        db.addColumnAsync("unread_message_count", tableName, DatabaseManager.DataType.Int, false);
        db.addColumnAsync("display_string", tableName, DatabaseManager.DataType.String, false);
        db.addColumnAsync("accepted_invite", tableName, DatabaseManager.DataType.Bool, false);
        db.addColumnAsync("game_data", tableName, DatabaseManager.DataType.String, false);
        db.addColumnAsync("custom_data", tableName, DatabaseManager.DataType.String, false);
        db.addColumnAsync("unviewed_nudge", tableName, DatabaseManager.DataType.Int, false);
        db.addColumnAsync("create_type", getTableName(), DatabaseManager.DataType.String, false);
        db.addColumnAsync("days_left", getTableName(), DatabaseManager.DataType.Int, false);
    }
}
