/*
 * Maps WFUser objects to rows of the "users" table and back, on top of the ModelTable base class
 * and its DatabaseManager, whose calls return futures that this code often waits on with get().
 * verifyColumns builds the full column set, onUpgrade adds or drops columns by schema version, and
 * rebuildTable copies rows into a freshly built table when an upgrade needs the whole table
 * remade. Reads go through queryWhere with a CursorMapper that turns rows into users via
 * fromCursor. Several update methods change the given in-memory WFUser and its row together,
 * collecting column-to-string pairs in a map that updateById writes for the row with that user id.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The key column is user_id and getColumns comes from DbColumns.USER_COLUMNS; rebuildTable copies
 * only names from that list, so a column added to verifyColumns must also be listed there to be
 * carried through a rebuild.
 */
public class UserTable extends ModelTable<WFUser> {
    public static final String LOG_TAG = "pe2";

    /**
     * Static entry used by onUpgrade inside the transaction runnable; it only rebuilds the given
     * table and lets any exception propagate out of the runnable.
     */
    public static void migrateTable(final UserTable table) throws Exception {
        table.rebuildTable();
    }

    @Override
    public String getTableName() {
        return "users";
    }

    @Override
    public String getKeyColumn() {
        return "user_id";
    }

    @Override
    public String[] getColumns() {
        return DbColumns.USER_COLUMNS;
    }

    /**
     * Each block runs when the stored version is below its threshold, so a database several
     * versions behind gets every later step in order. For example, oldVersion 183 runs the blocks
     * for 185, 186 and 189 and then the final check. The futures from the add and drop calls are
     * not waited on here. The block for versions below 140 drops a column from the games table,
     * not from this one.
     */
    @Override
    public void onUpgrade(final int oldVersion, final int newVersion) {
        super.onUpgrade(oldVersion, newVersion);
        final DatabaseManager database = this.getDatabase();
        final String tableName = this.getTableName();
        if (oldVersion < 120) {
            database.addColumnAsync("custom_data", tableName, DatabaseManager.DataType.String, false);
            database.dropColumnAsync("avatar_id", tableName);
        }
        if (oldVersion < 130) {
            final DatabaseManager.DataType dataType = DatabaseManager.DataType.String;
            database.addColumnAsync("twitter_invite_text", tableName, dataType, false);
            database.addColumnAsync("twitter_invite_brag", tableName, dataType, false);
            database.addColumnAsync("twitter_brag_text", tableName, dataType, false);
            database.addColumnAsync("twitter_brag_link", tableName, dataType, false);
        }
        if (oldVersion < 140) {
            database.addColumnAsync("custom_server_dialog", tableName, DatabaseManager.DataType.String, false);
            database.addColumnAsync("word_game_active_game_count", tableName, DatabaseManager.DataType.Int, false);
            database.dropColumnAsync("game_creation_type", "games");
        }
        if (oldVersion < 150) {
            database.addColumnAsync("extended_user_data", tableName, DatabaseManager.DataType.String, false);
        }
        if (oldVersion < 153) {
            database.addColumnAsync("recent_opponents", tableName, DatabaseManager.DataType.String, false);
        }
        // The old single column is dropped and three separate columns are added; values from the
        // dropped column are not carried over.
        if (oldVersion < 181) {
            database.dropColumnAsync("facebook_is_new", tableName);
            database.addColumnAsync("facebook_is_new_game_started", tableName, DatabaseManager.DataType.String, false);
            database.addColumnAsync("facebook_is_new_display_count", tableName, DatabaseManager.DataType.Int, false);
            database.addColumnAsync("facebook_is_new_first_display_date", tableName, DatabaseManager.DataType.Date, false);
        }
        if (oldVersion < 183) {
            database.addColumnAsync("dapi_session_token", tableName, DatabaseManager.DataType.String, false);
        }
        if (oldVersion < 185) {
            database.addColumnAsync("google_id", tableName, DatabaseManager.DataType.String, false);
        }
        if (oldVersion < 186) {
            // Below 186 the whole table is rebuilt through migrateTable inside
            // runTransactionAsync, which leaves it with exactly the columns verifyColumns creates.
            database.runTransactionAsync(new ThrowingRunnable() {
                @Override
                public void run()  throws Exception {
                    migrateTable(UserTable.this);
                }
            });
        }
        if (oldVersion < 189) {
            database.addColumnAsync("meldelix_account_id", tableName, DatabaseManager.DataType.String, false);
        }
        try {
            // Adds meldelix_account_id only if it is still absent, for databases where it is missing
            // after the earlier steps. An exception from get() or the unboxing is printed and
            // swallowed, so the upgrade still completes.
            if (oldVersion < 192 && !(boolean)database.hasColumnAsync("meldelix_account_id", tableName).get()) {
                database.addColumnAsync("meldelix_account_id", tableName, DatabaseManager.DataType.String, false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the table under its own name through verifyColumns; an exception is logged with
     * LOG_TAG and swallowed, and a false result is ignored.
     */
    public void createTable() {
        final String tableName = this.getTableName();
        try {
            this.verifyColumns(tableName);
        }
        catch (Exception e) {
            Log.e(UserTable.LOG_TAG, "Could not create " + tableName, e);
        }
    }

    /**
     * Creates the named table and then requests each column in turn, blocking on every future. It
     * returns true only when the create step and all 33 column calls report success. Each get()
     * sits to the left of &&, so every call still runs after an earlier failure and only the
     * combined result turns false. The same code serves the live table and the temporary table in
     * rebuildTable, so its column list is the schema that a rebuild produces.
     */
    public final boolean verifyColumns(final String tableName) throws InterruptedException, ExecutionException {
        boolean b = true;
        final DatabaseManager database = this.getDatabase();
        final boolean b2 = (boolean)database.createTableAsync(tableName).get();
        // user_id is the only column added with the last flag set to true.
        final boolean b3 = (boolean)database.addColumnAsync("user_id", tableName, DatabaseManager.DataType.Long, true).get() && b2;
        final boolean b4 = (boolean)database.addColumnAsync("email_address", tableName, DatabaseManager.DataType.String, false).get() && b3;
        final boolean b5 = (boolean)database.addColumnAsync("name", tableName, DatabaseManager.DataType.String, false).get() && b4;
        final boolean b6 = (boolean)database.addColumnAsync("phone_number", tableName, DatabaseManager.DataType.String, false).get() && b5;
        final boolean b7 = (boolean)database.addColumnAsync("created_at", tableName, DatabaseManager.DataType.Date, false).get() && b6;
        final boolean b8 = (boolean)database.addColumnAsync("last_signed_eula_date", tableName, DatabaseManager.DataType.Date, false).get() && b7;
        final boolean b9 = (boolean)database.addColumnAsync("encoded_authentication", tableName, DatabaseManager.DataType.String, false).get() && b8;
        final boolean b10 = (boolean)database.addColumnAsync("custom_data", tableName, DatabaseManager.DataType.String, false).get() && b9;
        final boolean b11 = (boolean)database.addColumnAsync("user_xp", tableName, DatabaseManager.DataType.Long, false).get() && b10;
        final boolean b12 = (boolean)database.addColumnAsync("user_level", tableName, DatabaseManager.DataType.Long, false).get() && b11;
        final boolean b13 = (boolean)database.addColumnAsync("user_coin", tableName, DatabaseManager.DataType.Long, false).get() && b12;
        final boolean b14 = (boolean)database.addColumnAsync("extended_user_data", tableName, DatabaseManager.DataType.String, false).get() && b13;
        final boolean b15 = (boolean)database.addColumnAsync("recent_opponents", tableName, DatabaseManager.DataType.String, false).get() && b14;
        final boolean b16 = (boolean)database.addColumnAsync("last_sync_game_date", tableName, DatabaseManager.DataType.Date, false).get() && b15;
        final boolean b17 = (boolean)database.addColumnAsync("last_sync_chat_message_id", tableName, DatabaseManager.DataType.Long, false).get() && b16;
        final boolean b18 = (boolean)database.addColumnAsync("last_sync_move_id", tableName, DatabaseManager.DataType.Long, false).get() && b17;
        final boolean b19 = (boolean)database.addColumnAsync("last_game_active_date", tableName, DatabaseManager.DataType.Date, false).get() && b18;
        final boolean b20 = (boolean)database.addColumnAsync("facebook_id", tableName, DatabaseManager.DataType.String, false).get() && b19;
        final boolean b21 = (boolean)database.addColumnAsync("facebook_feed", tableName, DatabaseManager.DataType.String, false).get() && b20;
        final boolean b22 = (boolean)database.addColumnAsync("facebook_invite_feed", tableName, DatabaseManager.DataType.String, false).get() && b21;
        final boolean b23 = (boolean)database.addColumnAsync("facebook_name", tableName, DatabaseManager.DataType.String, false).get() && b22;
        final boolean b24 = (boolean)database.addColumnAsync("facebook_is_new_game_started", tableName, DatabaseManager.DataType.Bool, false).get() && b23;
        // The display count is the only column added through addColumnWithDefaultAsync, with "0"
        // as its default.
        final boolean b25 = (boolean)database.addColumnWithDefaultAsync("facebook_is_new_display_count", tableName, DatabaseManager.DataType.Int, false, "0").get() && b24;
        final boolean b26 = (boolean)database.addColumnAsync("facebook_is_new_first_display_date", tableName, DatabaseManager.DataType.Date, false).get() && b25;
        final boolean b27 = (boolean)database.addColumnAsync("twitter_invite_text", tableName, DatabaseManager.DataType.String, false).get() && b26;
        final boolean b28 = (boolean)database.addColumnAsync("twitter_invite_brag", tableName, DatabaseManager.DataType.String, false).get() && b27;
        final boolean b29 = (boolean)database.addColumnAsync("twitter_brag_text", tableName, DatabaseManager.DataType.String, false).get() && b28;
        final boolean b30 = (boolean)database.addColumnAsync("twitter_brag_link", tableName, DatabaseManager.DataType.String, false).get() && b29;
        final boolean b31 = (boolean)database.addColumnAsync("custom_server_dialog", tableName, DatabaseManager.DataType.String, false).get() && b30;
        final boolean b32 = (boolean)database.addColumnAsync("word_game_active_game_count", tableName, DatabaseManager.DataType.Int, false).get() && b31;
        final boolean b33 = (boolean)database.addColumnAsync("dapi_session_token", tableName, DatabaseManager.DataType.String, false).get() && b32;
        final boolean b34 = (boolean)database.addColumnAsync("google_id", tableName, DatabaseManager.DataType.String, false).get() && b33;
        // This last add is combined with b34 through ||, so b turns false if this step or any
        // earlier step failed.
        if (!(boolean)database.addColumnAsync("meldelix_account_id", tableName, DatabaseManager.DataType.String, false).get() || !b34) {
            b = false;
        }
        return b;
    }

    /**
     * Delegates to the base class lookup by server id, passing the user id straight through.
     */
    public WFUser findUser(final long n) {
        return super.findByServerId(n);
    }

    /**
     * Loads all users whose user_id is in the list with a single query, joining the ids with
     * commas into an IN clause, so [3, 7] gives "user_id in (3,7)". Any exception, including one
     * from get(), is printed and an empty list is returned instead.
     */
    public List<WFUser> findByUserIds(final List<Long> list) {
        try {
            final String[] columns = this.getColumns();
            final String format = String.format("%s in (%s)", this.getKeyColumn(), HashUtils.join(list, ","));
            return this.getDatabase().queryWhere(this.getTableName(), columns, format, new CursorMapper<List<WFUser>>() {
                @Override
                public List<WFUser> map(final Cursor cursor) {
                    // moveToFirst returning false means there are no rows, so readList is only
                    // reached with the cursor already on the first row.
                    if (!cursor.moveToFirst()) {
                        return new ArrayList<WFUser>();
                    }
                    return UserTable.this.readList(cursor);
                }
            }).get();
        }
        catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<WFUser>();
        }
    }

    /**
     * Looks up one user by the social id column. The value is quoted by sqlEscapeString, so o'k
     * becomes 'o''k'. Only the first matching row is mapped. Null is returned both when no row
     * matches and when any exception occurs, so a null result does not tell these two cases apart.
     */
    public WFUser findByFacebookId(final String s) {
        try {
            return this.getDatabase().queryWhere(this.getTableName(), this.getColumns(), "facebook_id = " + DatabaseUtils.sqlEscapeString(s), new CursorMapper<WFUser>() {
                @Override
                public WFUser map(final Cursor cursor) {
                    return cursor.moveToFirst() ? UserTable.this.fromCursor(cursor) : null;
                }
            }).get();
        }
        catch (Exception ex) {
            return null;
        }
    }

    /**
     * Builds the values for a full row. Email, name and phone pass through escape, while the other
     * strings go in as given. Dates go through formatDate, and the extended data, recent opponents
     * and custom data maps go through serializeMap.
     */
    @Override
    public ContentValues toContentValues(final WFUser wfUser) {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", (Long)wfUser.getUserId());
        contentValues.put("email_address", this.escape(wfUser.getEmailAddress()));
        contentValues.put("name", this.escape(wfUser.getName()));
        contentValues.put("phone_number", this.escape(wfUser.getPhoneNumber()));
        contentValues.put("created_at", this.formatDate(wfUser.getCreatedAt()));
        contentValues.put("encoded_authentication", wfUser.getEncodedAuthentication());
        contentValues.put("last_signed_eula_date", this.formatDate(wfUser.getLastSignedEulaDate()));
        contentValues.put("user_xp", wfUser.getXp());
        contentValues.put("user_level", wfUser.getLevel());
        contentValues.put("user_coin", wfUser.getCoin());
        contentValues.put("extended_user_data", this.serializeMap(wfUser.getExtendedData()));
        contentValues.put("recent_opponents", this.serializeMap(wfUser.getRecentOpponents()));
        contentValues.put("last_sync_game_date", this.formatDate(wfUser.getLastSyncGameDate()));
        contentValues.put("last_sync_chat_message_id", wfUser.getLastSyncChatMessageId());
        contentValues.put("last_sync_move_id", wfUser.getLastSyncMoveId());
        contentValues.put("last_game_active_date", this.formatDate(wfUser.getLastGameActiveDate()));
        contentValues.put("facebook_id", wfUser.getFacebookId());
        // The name and custom data keys are left out when null rather than being put as null, so
        // the values then have no entry at all for those columns.
        if (wfUser.getFacebookName() != null) {
            contentValues.put("facebook_name", wfUser.getFacebookName());
        }
        contentValues.put("facebook_feed", wfUser.getFacebookShareFeed());
        contentValues.put("facebook_invite_feed", wfUser.getFacebookInviteFeed());
        contentValues.put("facebook_is_new_game_started", wfUser.isFacebookIsNewGameStarted());
        contentValues.put("facebook_is_new_display_count", wfUser.getFacebookIsNewDisplayCount());
        contentValues.put("facebook_is_new_first_display_date", this.formatDate(wfUser.getFacebookIsNewFirstDisplayDate()));
        contentValues.put("twitter_invite_text", wfUser.getTwitterInviteText());
        contentValues.put("twitter_invite_brag", wfUser.getTwitterInviteLink());
        contentValues.put("twitter_brag_text", wfUser.getTwitterBragText());
        contentValues.put("twitter_brag_link", wfUser.getTwitterBragLink());
        if (wfUser.getCustomData() != null) {
            contentValues.put("custom_data", this.serializeMap(wfUser.getCustomData()));
        }
        contentValues.put("custom_server_dialog", wfUser.getSerializedServerDialog());
        contentValues.put("word_game_active_game_count", wfUser.getNumActiveGames());
        contentValues.put("dapi_session_token", wfUser.getDapiSessionToken());
        contentValues.put("google_id", wfUser.getGoogleId());
        contentValues.put("meldelix_account_id", wfUser.getMeldelixAccountId());
        return contentValues;
    }

    /**
     * Adds one to the display count in every row whose social id is in the list, using a single
     * hand-built UPDATE. For ["a","b"] the statement is UPDATE users SET
     * facebook_is_new_display_count = facebook_is_new_display_count + 1 WHERE facebook_id IN
     * ('a','b'). An empty list returns early, before any SQL is built. The future from
     * executeSqlAsync is not waited on, so the caller does not learn whether the statement ran.
     */
    public void incrementFacebookDisplayCount(final List<String> list) {
        if (list.size() == 0) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ").append(this.getTableName());
        sb.append(" SET ").append("facebook_is_new_display_count");
        sb.append(" = ").append("facebook_is_new_display_count").append(" + 1");
        sb.append(" WHERE ").append("facebook_id");
        sb.append(" IN (");
        // b marks the first item, so a comma is written only before each later item.
        boolean b = true;
        for (final String s : list) {
            if (!b) {
                sb.append(',');
            }
            // A null entry is written as the SQL keyword null, which under IN equals no value and
            // so matches no row; every other entry is quoted by sqlEscapeString.
            sb.append(s == null ? "null" : DatabaseUtils.sqlEscapeString(s));
            b = false;
        }
        sb.append(')');
        this.getDatabase().executeSqlAsync(sb.toString());
    }

    /**
     * Reads one row into a WFUser. The argument order must match the WFUser constructor exactly,
     * because many neighbouring parameters share a type and a swap would still compile. Nullable
     * strings use getNullableString, and the three map columns go through deserializeMap.
     */
    @Override
    public WFUser fromCursor(final Cursor cursor) {
        return new WFUser(this.getInt(cursor, "pk"), this.getLong(cursor, "user_id"), this.getNullableString(cursor, "email_address"), this.getNullableString(cursor, "name"), this.getNullableString(cursor, "phone_number"), this.getNullableString(cursor, "encoded_authentication"), this.getDate(cursor, "created_at"), this.getDate(cursor, "last_signed_eula_date"), this.getLong(cursor, "user_xp"), this.getLong(cursor, "user_level"), this.getLong(cursor, "user_coin"), this.deserializeMap(this.getNullableString(cursor, "extended_user_data")), this.deserializeMap(this.getNullableString(cursor, "recent_opponents")), this.getDate(cursor, "last_sync_game_date"), this.getLong(cursor, "last_sync_chat_message_id"), this.getLong(cursor, "last_sync_move_id"), this.getDate(cursor, "last_game_active_date"), this.getNullableString(cursor, "facebook_id"), this.getNullableString(cursor, "facebook_name"), this.getNullableString(cursor, "facebook_feed"), this.getNullableString(cursor, "facebook_invite_feed"), this.getBoolean(cursor, "facebook_is_new_game_started"), this.getInt(cursor, "facebook_is_new_display_count"), this.getDate(cursor, "facebook_is_new_first_display_date"), this.getNullableString(cursor, "twitter_invite_text"), this.getNullableString(cursor, "twitter_invite_brag"), this.getNullableString(cursor, "twitter_brag_text"), this.getNullableString(cursor, "twitter_brag_link"), this.deserializeMap(this.getNullableString(cursor, "custom_data")), this.getNullableString(cursor, "custom_server_dialog"), this.getInt(cursor, "word_game_active_game_count"), this.getNullableString(cursor, "dapi_session_token"), this.getNullableString(cursor, "google_id"), this.getNullableString(cursor, "meldelix_account_id"));
    }

    // Recreates the table through a temporary copy so its columns match the current schema.
    public final void rebuildTable() throws Exception {
        // The temporary name is tmp_ plus the table name, for example tmp_users. verifyColumns
        // creates it with the current column set, and a false result stops the rebuild before any
        // data moves.
        final String s = "tmp_" + this.getTableName();
        if (!this.verifyColumns(s)) {
            throw new IllegalStateException("Could not create table (" + s + ")for migration");
        }
        // The copy names its columns, so only columns present in both tables are moved, matched by
        // name rather than by position. If the statement fails, the exception below is thrown.
        final DatabaseManager database = this.getDatabase();
        final StringBuilder columns = new StringBuilder();
        // For example, if the old table has no google_id, that name is left out of the list, and
        // google_id in the new table gets no value from the copy.
        for (final String column : this.getColumns()) {
            if ((boolean)database.hasColumnAsync(column, s).get() && (boolean)database.hasColumnAsync(column, this.getTableName()).get()) {
                if (columns.length() > 0) {
                    columns.append(',');
                }
                columns.append(column);
            }
        }
        final String string = "INSERT INTO " + s + " (" + columns + ") SELECT " + columns + " FROM " + this.getTableName();
        if (!(boolean)database.executeSqlAsync(string).get()) {
            throw new IllegalStateException("Could not execute \"" + string + "\"");
        }
        // The original is dropped only after the copy succeeded, so when the copy fails the old
        // table is still present as the exception is thrown.
        if (!(boolean)database.dropTableAsync(this.getTableName()).get()) {
            throw new IllegalStateException("Could not drop  \"" + this.getTableName() + "\"");
        }
        // Renaming last gives the rebuilt table the original name; if this step fails, the
        // exception is thrown with the original table already dropped.
        final String string2 = "ALTER TABLE " + s + " RENAME TO " + this.getTableName() + ";";
        if (!(boolean)database.executeSqlAsync(string2).get()) {
            throw new IllegalStateException("Could not execute  \"" + string2 + "\"");
        }
    }

    /**
     * Writes up to three sync markers to both the user object and its row. Null for the date and
     * -1 for either id mean leave that field alone, unless b is true, which forces all three to be
     * written as passed. For example, (user, null, 42, -1, false) sets only
     * last_sync_chat_message_id to "42", and (user, null, -1, -1, true) writes formatDate(null)
     * and "-1" twice. With nothing to write, updateById still runs, with an empty map.
     */
    public final void saveSyncState(final WFUser wfUser, final Date lastSyncGameDate, final long lastSyncChatMessageId, final long lastSyncMoveId, final boolean b) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (lastSyncGameDate != null || b) {
            wfUser.setLastSyncGameDate(lastSyncGameDate);
            hashMap.put("last_sync_game_date", this.formatDate(lastSyncGameDate));
        }
        if (lastSyncChatMessageId != -1L || b) {
            wfUser.setLastSyncChatMessageId(lastSyncChatMessageId);
            hashMap.put("last_sync_chat_message_id", String.valueOf(lastSyncChatMessageId));
        }
        if (lastSyncMoveId != -1L || b) {
            wfUser.setLastSyncMoveId(lastSyncMoveId);
            hashMap.put("last_sync_move_id", String.valueOf(lastSyncMoveId));
        }
        this.updateById(hashMap, wfUser.getUserId());
    }

    /**
     * Partial update through saveSyncState; any argument left at null or -1 is skipped.
     */
    public void updateLastSync(final WFUser wfUser, final Date date, final long n, final long n2) {
        this.saveSyncState(wfUser, date, n, n2, false);
    }

    /**
     * Resets all three markers by forcing saveSyncState to store the null date and -1 ids.
     */
    public void clearLastSync(final WFUser wfUser) {
        this.saveSyncState(wfUser, null, -1L, -1L, true);
    }

    /**
     * Replaces the stored extended data with the serialized map; only the row changes, not the
     * user object.
     */
    public void updateExtendedData(final WFUser wfUser, final Map<String, String> map) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("extended_user_data", this.serializeMap(map));
        this.updateById(hashMap, wfUser.getUserId());
    }

    /**
     * Takes a user id instead of a user. A null map leaves custom_data out, so updateById is
     * called with an empty map.
     */
    public void updateCustomData(final long n, final Map<String, String> map) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (map != null) {
            hashMap.put("custom_data", this.serializeMap(map));
        }
        this.updateById(hashMap, n);
    }

    /**
     * -1 for xp, level or coin and null for either map mean unchanged; every other value is set on
     * the object and written as a string. For example, (user, 500, -1, 20, null, null) writes
     * user_xp "500" and user_coin "20" only. Because -1 is the skip marker, these fields cannot be
     * set to -1 through this method.
     */
    public void updateUserProgress(final WFUser wfUser, final long n, final long n2, final long n3, final Map<String, String> map, final Map<String, String> map2) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (n != -1L) {
            wfUser.setXp(n);
            hashMap.put("user_xp", String.valueOf(n));
        }
        if (n2 != -1L) {
            wfUser.setLevel(n2);
            hashMap.put("user_level", String.valueOf(n2));
        }
        if (n3 != -1L) {
            wfUser.setCoin(n3);
            hashMap.put("user_coin", String.valueOf(n3));
        }
        if (map != null) {
            wfUser.setExtendedData(map);
            hashMap.put("extended_user_data", this.serializeMap(map));
        }
        if (map2 != null) {
            wfUser.setRecentOpponents(map2);
            hashMap.put("recent_opponents", this.serializeMap(map2));
        }
        this.updateById(hashMap, wfUser.getUserId());
    }

    /**
     * Updates the social fields only when supplied. The id must pass WFUser.isValidFacebookId,
     * while the two feeds and the date only need to be non-null.
     */
    public void updateFacebookInfo(final WFUser wfUser, final String s, final String s2, final String s3, final Date lastGameActiveDate) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (WFUser.isValidFacebookId(s)) {
            hashMap.put("facebook_id", s);
            wfUser.setFacebookId(s);
        }
        if (s2 != null) {
            hashMap.put("facebook_invite_feed", s2);
            wfUser.setFacebookInviteFeed(s2);
        }
        if (s3 != null) {
            hashMap.put("facebook_feed", s3);
            wfUser.setFacebookShareFeed(s3);
        }
        if (lastGameActiveDate != null) {
            hashMap.put("last_game_active_date", this.formatDate(lastGameActiveDate));
            wfUser.setLastGameActiveDate(lastGameActiveDate);
        }
        this.updateById(hashMap, wfUser.getUserId());
    }

    /**
     * A null date returns before any write; otherwise only last_game_active_date changes, for user
     * id n.
     */
    public void updateLastGameActiveDate(final long n, final Date lastGameActiveDate) {
        if (lastGameActiveDate == null) {
            return;
        }
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("last_game_active_date", this.formatDate(lastGameActiveDate));
        this.updateById(hashMap, n);
    }

    /**
     * Writes only the non-null contact fields for user id n; no user object is changed here.
     */
    public void updateContactInfo(final long n, final String name, final String emailAddress, final String phoneNumber) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (name != null) {
            hashMap.put("name", name);
        }
        if (emailAddress != null) {
            hashMap.put("email_address", emailAddress);
        }
        if (phoneNumber != null) {
            hashMap.put("phone_number", phoneNumber);
        }
        this.updateById(hashMap, n);
    }

    /**
     * Sets the first display date only on rows whose date is still null and whose social id is in
     * the list, so a date that is already set is kept on later calls. Null ids and the early
     * return for an empty list work as in incrementFacebookDisplayCount, and the future is not
     * waited on.
     */
    public void updateFacebookFirstDisplayDate(final List<String> list, final Date date) {
        if (list.size() == 0) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ").append(this.getTableName());
        sb.append(" SET ").append("facebook_is_new_first_display_date");
        sb.append(" = ").append('\"').append(this.formatDate(date)).append('\"');
        sb.append(" WHERE ").append("facebook_is_new_first_display_date");
        sb.append(" IS NULL");
        sb.append(" AND ").append("facebook_id");
        sb.append(" IN (");
        boolean b = true;
        for (final String s : list) {
            if (!b) {
                sb.append(',');
            }
            sb.append(s == null ? "null" : DatabaseUtils.sqlEscapeString(s));
            b = false;
        }
        sb.append(')');
        this.getDatabase().executeSqlAsync(sb.toString());
    }

    /**
     * A null name leaves the map empty; facebook_name is the only column this method can write.
     */
    public void updateFacebookName(final long n, final String s) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (s != null) {
            hashMap.put("facebook_name", s);
        }
        this.updateById(hashMap, n);
    }

    /**
     * The google id is written even when null, on both the object and the row.
     */
    public void updateGoogleId(final WFUser wfUser, final String googleId) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("google_id", googleId);
        wfUser.setGoogleId(googleId);
        this.updateById(hashMap, wfUser.getUserId());
    }

    /**
     * Copies the fields that are set on wfUser2 into wfUser and into wfUser's row, keyed by
     * wfUser's id. Most fields count as set when non-null; the exceptions are noted below.
     */
    public void updateFromUser(final WFUser wfUser, final WFUser wfUser2) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        if (wfUser2.getName() != null) {
            hashMap.put("name", wfUser2.getName());
            wfUser.setName(wfUser2.getName());
        }
        if (wfUser2.getEmailAddress() != null) {
            hashMap.put("email_address", wfUser2.getEmailAddress());
            wfUser.setEmailAddress(wfUser2.getEmailAddress());
        }
        if (wfUser2.getPhoneNumber() != null) {
            hashMap.put("phone_number", wfUser2.getPhoneNumber());
            wfUser.setPhoneNumber(wfUser2.getPhoneNumber());
        }
        if (wfUser2.getLastGameActiveDate() != null) {
            hashMap.put("last_game_active_date", this.formatDate(wfUser2.getLastGameActiveDate()));
            wfUser.setLastGameActiveDate(wfUser2.getLastGameActiveDate());
        }
        if (wfUser2.hasValidFacebookId()) {
            hashMap.put("facebook_id", String.valueOf(wfUser2.getFacebookId()));
            wfUser.setFacebookId(wfUser2.getFacebookId());
        }
        if (wfUser2.getFacebookShareFeed() != null) {
            hashMap.put("facebook_feed", wfUser2.getFacebookShareFeed());
            wfUser.setFacebookShareFeed(wfUser2.getFacebookShareFeed());
        }
        if (wfUser2.getFacebookInviteFeed() != null) {
            hashMap.put("facebook_invite_feed", wfUser2.getFacebookInviteFeed());
            wfUser.setFacebookInviteFeed(wfUser2.getFacebookInviteFeed());
        }
        if (wfUser2.getEncodedAuthentication() != null) {
            hashMap.put("encoded_authentication", wfUser2.getEncodedAuthentication());
            wfUser.setEncodedAuthentication(wfUser2.getEncodedAuthentication());
        }
        // The new-game flag has no unset state, so it is always copied and stored as "1" or "0".
        hashMap.put("facebook_is_new_game_started", wfUser2.isFacebookIsNewGameStarted() ? "1" : "0");
        wfUser.setFacebookIsNewGameStarted(wfUser2.isFacebookIsNewGameStarted());
        // A display count of 0 counts as unset, so this method cannot reset a stored count to
        // zero.
        if (wfUser2.getFacebookIsNewDisplayCount() != 0) {
            hashMap.put("facebook_is_new_display_count", String.valueOf(wfUser2.getFacebookIsNewDisplayCount()));
            wfUser.setFacebookIsNewDisplayCount(wfUser2.getFacebookIsNewDisplayCount());
        }
        if (wfUser2.getFacebookIsNewFirstDisplayDate() != null) {
            hashMap.put("facebook_is_new_first_display_date", this.formatDate(wfUser2.getFacebookIsNewFirstDisplayDate()));
            wfUser.setFacebookIsNewFirstDisplayDate(wfUser2.getFacebookIsNewFirstDisplayDate());
        }
        // Storing a server dialog also sets the CustomDialog analytics flag.
        if (wfUser2.getSerializedServerDialog() != null) {
            hashMap.put("custom_server_dialog", wfUser2.getSerializedServerDialog());
            wfUser.setSerializedServerDialog(wfUser2.getSerializedServerDialog());
            Analytics.getInstance().setFlag("CustomDialog", true);
        }
        // -1 marks an unknown active game count and is skipped.
        if (wfUser2.getNumActiveGames() != -1) {
            hashMap.put("word_game_active_game_count", String.valueOf(wfUser2.getNumActiveGames()));
            wfUser.setNumActiveGames(wfUser2.getNumActiveGames());
        }
        if (wfUser2.getCustomData() != null) {
            hashMap.put("custom_data", this.serializeMap(wfUser2.getCustomData()));
            wfUser.setCustomData(wfUser2.getCustomData());
        }
        if (wfUser2.getDapiSessionToken() != null) {
            hashMap.put("dapi_session_token", wfUser2.getDapiSessionToken());
            wfUser.setDapiSessionToken(wfUser2.getDapiSessionToken());
        }
        if (wfUser2.getGoogleId() != null) {
            hashMap.put("google_id", wfUser2.getGoogleId());
            wfUser.setGoogleId(wfUser2.getGoogleId());
        }
        // TextUtils.isEmpty skips both a null and an empty account id.
        if (!TextUtils.isEmpty(wfUser2.getMeldelixAccountId())) {
            hashMap.put("meldelix_account_id", wfUser2.getMeldelixAccountId());
            wfUser.setMeldelixAccountId(wfUser2.getMeldelixAccountId());
        }
        // updateById runs even when no field was collected.
        this.updateById(hashMap, wfUser.getUserId());
    }

    /**
     * Both this override and deleteAll only call the base class versions.
     */
    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
    }
}
