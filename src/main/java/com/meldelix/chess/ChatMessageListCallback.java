/*
 * Maps a query cursor to a list of chat messages. A cursor with no rows gives a new empty list;
 * otherwise the cursor is moved to the first row and ChatMessageStore.readList reads every row.
 */
package com.meldelix.chess;

import android.database.Cursor;

import com.meldelix.wfframework.datamodel.WFChatMessage;

import java.util.ArrayList;
import java.util.List;

class ChatMessageListCallback implements CursorMapper<List<WFChatMessage>> {

    final ChatMessageStore chatStore;

    ChatMessageListCallback(ChatMessageStore chatStore) {
        this.chatStore = chatStore;
    }

    @Override
    public List<WFChatMessage> map(Cursor cur) {
        if (!cur.moveToFirst()) {
            // no rows
            return new ArrayList<>();
        }
        return chatStore.readList(cur);
    }
}
