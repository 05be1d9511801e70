package com.meldelix.chess;

import android.view.View;

/**
 * Resign button handler that shows the resign confirmation prompt rather than resigning at once,
 * and logs the click under end_game_dialog.
 */
class ResignClickListener implements View.OnClickListener {

    ResignClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {

        board.showConfirmPrompt(PendingAction.CONFIRM_RESIGN);

        ServiceLocator.getTracker().logEvent("flows", "game_board", "end_game_dialog", "resign", "clicked", null, null, board.getGameIdString(), false);
    }

    GameFooterController board;
}
