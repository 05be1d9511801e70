/*
 * Handles taps on chat rows by looking up the tapped item in the fragment's chat adapter. For a
 * message that passes the check below, it asks the chat manager to resend that message on a
 * background thread.
 */
package com.meldelix.chess;

import android.view.View;
import android.widget.AdapterView;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public class ChatItemClickListener2 implements AdapterView.OnItemClickListener {
    final ChatFragment fragment;

    public ChatItemClickListener2(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ChatFragment.ChatItem item = fragment.chatAdapter.getItem(position);
        // Only messages carrying the id -2 are handed back to the chat manager
        if (item.chatMessage != null && item.chatMessage.getChatMessageId() == -2) {
            // Passes the message with a null second argument; any other row, or a row with no
            // message, is ignored.
            ManagerLocator.getChatManager().resendChatMessage(item.chatMessage, null, ThreadMode.BackgroundThread);
        }
    }
}
