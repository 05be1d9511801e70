package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.app.ChessApplication;

class InviteConfirmClickListener implements View.OnClickListener {
    InviteConfirmClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        // Unlike the decline, confirming acts at once: it registers the game as active and
        // enables moving before hiding the prompt.
        ChessApplication.addActiveGameId(board.getGameId());
        board.gameHost.getBoardController().enableMoving();
        board.hidePrompt();
        ServiceLocator.getTracker().logEvent("flows", "game_board", "invite_confirmation_dialog", "confirm", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
