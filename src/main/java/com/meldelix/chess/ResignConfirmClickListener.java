package com.meldelix.chess;

import android.view.View;

/**
 * Confirms resignation by handing hideCurrentPrompt a Runnable that sends the resignation through
 * the game host, then logs the click under resign_dialog.
 */
class ResignConfirmClickListener implements View.OnClickListener {
    ResignConfirmClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        board.hideCurrentPrompt(new ResignConfirmRunnable(this));
        ServiceLocator.getTracker().logEvent("flows", "game_board", "resign_dialog", "confirm", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
