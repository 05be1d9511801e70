/*
 * Click handler that routes a tap to the chat activity's back handling, so an on-screen back
 * control acts like the system back key.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.chat.ChessGameChatActivity;

public class ChatBackClickListener implements View.OnClickListener{
    final ChessGameChatActivity activity;

    public ChatBackClickListener(ChessGameChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
