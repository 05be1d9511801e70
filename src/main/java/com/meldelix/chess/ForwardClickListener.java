/*
 * Steps forward one move in the game history when the forward button is tapped, after logging the
 * click with the current history index.
 */
package com.meldelix.chess;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    ForwardClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while any prompt other than the graveyard is showing, and before the
        // session is ready.
        if (board.hasActivePrompt() && board.currentPrompt != PendingAction.GRAVEYARD) {
            return;
        }

        if (!board.gameHost.getSession().isReady()) {
            return;
        }

        ChessBoardController controller = board.gameHost.getBoardController();

        // Without a controller or a history navigator, the tap does nothing and nothing is logged.
        if (controller != null && controller.getHistoryNavigator() != null) {
            // Both the logging and the redo depend on the controller and move history.
            GameStateModel gameState = board.getMoveHistory();
            MoveHistory moveHistory = controller.getHistoryNavigator();
            String currentIndex = "999";
            if (moveHistory != null)
                currentIndex = String.valueOf(moveHistory.getCurrentIndex());

            if (gameState != null)
                String.valueOf(gameState.getGameId());

            ServiceLocator.getTracker().logEvent("flows", "game_board", "history", "forward", "clicked", currentIndex, board.getGameIdString());

            // Redo runs after logging, so the logged index is the one before the step.
            controller.getHistoryNavigator().redo();
        }
    }

    GameFooterController board;
}
