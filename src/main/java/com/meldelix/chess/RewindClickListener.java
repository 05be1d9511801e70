package com.meldelix.chess;

import android.view.View;

/**
 * Steps back one move in the game history on each tap of the rewind button, logging the click with
 * the history index first.
 */
class RewindClickListener implements View.OnClickListener {
    RewindClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while a non-graveyard prompt is showing or before the session is ready.
        if (board.hasActivePrompt() && board.currentPrompt != PendingAction.GRAVEYARD) {
            return;
        }

        if (!board.gameHost.getSession().isReady()) {
            return;
        }

        // Both the logging and the undo depend on this controller and its move history.
        ChessBoardController controller = board.gameHost.getBoardController();

        if (controller != null && controller.getHistoryNavigator() != null) {
            MoveHistory moveHistory = controller.getHistoryNavigator();
            String currentIndex = "999";
            if (moveHistory != null)
                currentIndex = String.valueOf(moveHistory.getCurrentIndex());

            ServiceLocator.getTracker().logEvent("flows", "game_board", "history", "rewind", "clicked", currentIndex, board.getGameIdString());

            // Undo follows logging, so the logged index is the one before stepping back.
            moveHistory.undo();
        }
    }

    GameFooterController board;
}
