package com.meldelix.chess;

import android.view.View;

/**
 * Dismisses the resign confirmation prompt without resigning and logs the click as resign_dialog
 * cancel. Unlike ResignCancelClickListener, it leaves the board selection alone.
 */
class ResignDismissClickListener implements View.OnClickListener {

    ResignDismissClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hidePrompt();
        ServiceLocator.getTracker().logEvent("flows", "game_board", "resign_dialog", "cancel", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
