/*
 * Reads the numUnread count column from the first row of ChatMessageStore.getUnreadCount's query,
 * or returns 0 when the cursor has no rows.
 */
package com.meldelix.chess;

import android.database.Cursor;

class UnreadCountCallback implements CursorMapper<Integer> {

    final ChatMessageStore chatStore;

    UnreadCountCallback(ChatMessageStore chatStore) {
        this.chatStore = chatStore;
    }

    @Override
    public Integer map(Cursor cur) {
        if (!cur.moveToFirst()) {
            return 0;
        }
        return chatStore.getIntColumn(cur, "numUnread");
    }
}
