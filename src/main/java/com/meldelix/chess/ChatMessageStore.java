/*
 * Keeps chat messages in the chat_messages table, keyed locally by pk and on the server by
 * chat_message_id. The code column holds read state: markRead, markReadByIds and markMessages set
 * it to 1, and getUnreadCount counts rows where it is 0. Unsent messages carry a negative server
 * id, -1 for pending and -2 for failed, which getPendingMessages selects and updateMessage can
 * later overwrite with the server's id. Queries block on their futures and fall back to an empty
 * list or zero on failure, while updates are queued asynchronously.
 */
package com.meldelix.chess;

import android.content.ContentValues;
import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFChatMessage;
import com.meldelix.wfframework.datamodel.WFModelObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Extends the raw BaseDataStore, so the overridden hooks take and return WFModelObject and cast to
 * WFChatMessage.
 */
public class ChatMessageStore extends BaseDataStore {
    @Override
    protected ContentValues toContentValues(WFModelObject messageObj) {
        return toChatContentValues((WFChatMessage)messageObj);
    }

    @Override
    protected WFModelObject readRow(Cursor cursor) {
        return readChatMessage(cursor);
    }

    /**
     * Column names here must match the ones read in readChatMessage and written in
     * toChatContentValues.
     */
    public void createTable() {
        DatabaseManager database = getDatabase();
        String tableName = getTableName();
        database.createTable(tableName);
        database.addColumn("chat_message_id", tableName, ColumnType.Long, true);
        database.addColumn("message", tableName, ColumnType.String, false);
        database.addColumn("code", tableName, ColumnType.Int, false);
        database.addColumn("created_at", tableName, ColumnType.Date, false);
        database.addColumn("user_id", tableName, ColumnType.Long, false);
        database.addColumn("game_id", tableName, ColumnType.Long, true);
    }

    /**
     * The WFChatMessage constructor takes userId before createdAt and code, an order that differs
     * from the read order here, so keep the arguments in step with that constructor.
     */
    protected WFChatMessage readChatMessage(Cursor cursor) {
        int primaryKey = getIntColumn(cursor, "pk");
        long serverId = getLongColumn(cursor, "chat_message_id");
        String message = getStringColumn(cursor, "message");
        int code = getIntColumn(cursor, "code");
        Date createdAt = getDateColumn(cursor, "created_at");
        long userId = getLongColumn(cursor, "user_id");
        long gameId = getLongColumn(cursor, "game_id");
        return new WFChatMessage(primaryKey, serverId, message,
                userId, createdAt, code, gameId);
    }

    protected ContentValues toChatContentValues(WFChatMessage message) {
        ContentValues cv = new ContentValues();
        cv.put("chat_message_id", message.getChatMessageId());
        cv.put("message", escapeQuotes(message.getMessage()));
        cv.put("code", message.getCode());
        cv.put("created_at", formatDate(message.getCreatedAtDate()));
        cv.put("user_id", message.getUserId());
        cv.put("game_id", message.getGameId());
        return cv;
    }

    @Override
    protected String getTableName() {
        return "chat_messages";
    }

    @Override
    protected String[] getColumns() {
        return DatabaseColumns.CHAT_MESSAGE_COLUMNS;
    }

    @Override
    protected String getPrimaryKeyColumn() {
        // getByServerId matches on this column, so it finds messages by server id rather than by
        // local pk.
        return "chat_message_id";
    }

    // Messages not yet confirmed by the server carry a negative id
    public List<WFChatMessage> getPendingMessages() {
        List<WFChatMessage> pendingList = null;
        try {
            StringBuilder whereClause = new StringBuilder();
            whereClause.append("chat_message_id");
            whereClause.append(" < ");
            // Both the -1 set by markPendingSend and the -2 set by markFailed satisfy this, so
            // failed messages come back together with pending ones.
            whereClause.append("0");
            pendingList = getDatabase().queryWhere(getTableName(),
                    DatabaseColumns.CHAT_MESSAGE_COLUMNS, whereClause.toString(),
                    new ChatMessageListCallback(this)).get();
        } catch (Exception e) {
            // Any failure yields an empty list rather than an error.
            pendingList = new ArrayList<>();
        }
        return pendingList;
    }

    public void markPendingSend(WFChatMessage pendingMove) {
        Map<String, String> kv = new HashMap<>();
        kv.put("chat_message_id", String.valueOf(-1L));
        // Matches on the local pk, since the server id is the value being overwritten.
        updateWhereColumn(kv, "pk", String.valueOf(pendingMove.getPrimaryKey()));
    }

    public void markFailed(WFChatMessage failedMove) {
        Map<String, String> kv = new HashMap<>();
        kv.put("chat_message_id", String.valueOf(-2L));
        updateWhereColumn(kv, "pk", String.valueOf(failedMove.getPrimaryKey()));
    }

    /**
     * Overwrites the stored fields of the row found by existingMove's local pk with updatedMove's
     * values, including its server id. The code column keeps the row's read state.
     */
    public void updateMessage(WFChatMessage existingMove, WFChatMessage updatedMove) {
        Map<String, String> kv = new HashMap<>();
        kv.put("chat_message_id", String.valueOf(updatedMove.getChatMessageId()));
        kv.put("message", escapeQuotes(updatedMove.getMessage()));
        kv.put("created_at", formatDate(updatedMove.getCreatedAtDate()));
        kv.put("user_id", String.valueOf(updatedMove.getUserId()));
        kv.put("game_id", String.valueOf(updatedMove.getGameId()));
        updateWhereColumn(kv, "pk", String.valueOf(existingMove.getPrimaryKey()));
    }

    public void saveMessage(WFChatMessage message, boolean hasRead) {
        super.save(message);
        if(hasRead) {
            // Read state is written as a separate UPDATE on the local pk after the insert has been
            // queued.
            markRead(message.getPrimaryKey());
        }
    }

    public List<WFChatMessage> getMessagesForGame(long gameId) {
        List<WFChatMessage> messages = null;
        try {
            // Rows come back oldest first by created_at; a failure gives an empty list.
            Future<List<WFChatMessage>> f = getDatabase().queryColumnOrderedAsync(getTableName(),
                    DatabaseColumns.CHAT_MESSAGE_COLUMNS, "game_id", String.valueOf(gameId), "created_at ASC",
                    new GameChatMessageListCallback(this));
            messages = f.get();
        } catch (Exception e) {
            messages = new ArrayList<>();
        }
        return messages;
    }

    public void markReadByIds(List<Integer> messageIds) {
        if (messageIds.size() ==0) {
            return;
        }
        // Matches local pk values and writes them straight into the SQL as integers; an empty list
        // queues nothing. Example: [3, 8] gives "UPDATE chat_messages SET code = 1 WHERE pk IN
        // (3,8)".
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getTableName());
        sb.append(" SET ");
        sb.append("code").append(" = 1");
        sb.append(" WHERE ").append("pk");
        sb.append(" IN (");
        boolean first = true;
        int index = 0;
        while (index < messageIds.size()) {
            int messageId = messageIds.get(index);
            if (!first) {
                sb.append(',');
            }
            sb.append(messageId);
            first = false;
            index++;
        }
        sb.append(')');
        getDatabase().executeSqlAsync(sb.toString());
    }

    /**
     * Marks as read (code 1) the messages whose server id is in messageIds and whose game is in
     * gameIds. The ids are bound as arguments.
     */
    public void markMessages(List<Long> gameIds, List<Long> messageIds) {
        // Game ids fill the first argument slots and message ids follow, in placeholder order.
        // Example: gameIds [5] and messageIds [10, 11] give "... WHERE game_id IN (?) AND
        // chat_message_id IN (?,?)" with arguments ["5", "10", "11"].
        String[] args = new String[gameIds.size() + messageIds.size()];
        StringBuilder sb = new StringBuilder("UPDATE ").append(getTableName())
                .append(" SET code = 1 WHERE game_id IN (");
        for (int i = 0; i < gameIds.size(); i++) {
            sb.append(i > 0 ? ",?" : "?");
            args[i] = String.valueOf(gameIds.get(i));
        }
        sb.append(") AND chat_message_id IN (");
        for (int i = 0; i < messageIds.size(); i++) {
            sb.append(i > 0 ? ",?" : "?");
            args[gameIds.size() + i] = String.valueOf(messageIds.get(i));
        }
        sb.append(')');
        getDatabase().executeSqlWithArgsAsync(sb.toString(), args);
    }

    /**
     * Despite the parameter name, messageId is matched against the local pk column.
     */
    public void markRead(int messageId) {
        StringBuilder sb = new StringBuilder();
        sb.append("UPDATE ");
        sb.append(getTableName());
        sb.append(" SET ");
        sb.append("code").append(" = 1");
        sb.append(" WHERE ").append("pk");
        sb.append(" = ");
        sb.append(messageId);
        getDatabase().executeSqlAsync(sb.toString());
    }

    public int getUnreadCount(long gameId) {
        int unreadCount = 0;
        try {
            String tableName = getTableName();
            // The count is aliased numUnread so that UnreadCountCallback can read it by name.
            // Unread means code = 0, and any failure reports 0.
            unreadCount = getDatabase().rawQuery("SELECT COUNT(chat_message_id) As numUnread FROM " +
                            tableName + " WHERE game_id = " + gameId+ " AND code = 0",
                    new UnreadCountCallback(this)).get();
        } catch (Exception e) {
            unreadCount = 0;
        }
        return unreadCount;
    }

    /**
     * Deletes every stored message of one game.
     */
    public void deleteMessagesForGame(long gameId) {
        getDatabase().deleteByColumn(getTableName(), "game_id", gameId);
    }

    /**
     * Sets the code column (the read state) of the row with the given local pk.
     */
    public void updateStatus(int messageId, int status) {
        Map<String, String> kv = new HashMap<>();
        kv.put("code", String.valueOf(status));
        updateWhereColumn(kv, "pk", String.valueOf(messageId));
    }

}
