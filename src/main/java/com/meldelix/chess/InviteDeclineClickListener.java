/*
 * Decline handler for the game invite prompt. It hands hideCurrentPrompt a Runnable that declines
 * the game, then logs the decline click.
 */
package com.meldelix.chess;

import android.view.View;

class InviteDeclineClickListener implements View.OnClickListener {

    InviteDeclineClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hideCurrentPrompt(new InviteDeclineRunnable(this));
        ServiceLocator.getTracker().logEvent("flows", "game_board", "invite_confirmation_dialog", "decline", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
