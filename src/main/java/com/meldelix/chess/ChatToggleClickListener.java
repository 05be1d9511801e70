/*
 * Click handler for the mute control. When the chat is muted it unmutes right away. Otherwise it
 * goes through the mute dialog, so muting needs a confirmation from this control.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.chat.ChessGameChatActivity;

public class ChatToggleClickListener implements View.OnClickListener {
    final ChessGameChatActivity activity;

    public ChatToggleClickListener(ChessGameChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.chatMuted) {
        	activity.unmuteChat();
        } else {
        	activity.showMuteDialog();
        }
    }
}
