/*
 * Handles the result of the mute prompt dialog. Only the first button acts: it sends a block
 * request for the activity's opponent, and ChatSubscriptionCallback applies the outcome to the
 * activity.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.chat.ChessGameChatActivity;

import java.util.ArrayList;
import java.util.List;

public class ChatSubscriptionListener implements AlertResultCallback {
    final ChessGameChatActivity activity;

    public ChatSubscriptionListener(ChessGameChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstButton(int requestId, String keyClicked) {
        // blockUsers takes a list, so the single opponent id is wrapped in one.
        List<Long> postees = new ArrayList<Long>();
        postees.add(activity.opponentId);
        ManagerLocator.getUserManager().blockUsers(postees,
                new ChatSubscriptionCallback(this));
    }

    @Override
    public void onSecondButton(int requestId, String keyClicked) {
    }

    @Override
    public void onThirdButton(int requestId, String keyClicked) {
    }

    @Override
    public void onCancelled(int requestId) {
    }
}
