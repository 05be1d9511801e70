package com.meldelix.chess;

import android.os.Handler;
import android.view.View;

/**
 * On a long press of the rewind button, logs the click and then starts repeated undos that
 * continue while the button stays pressed.
 */
class RewindLongClickListener implements View.OnLongClickListener {
    RewindLongClickListener(GameFooterController board) {
        this.board = board;
    }

    @Override
    public boolean onLongClick(View view) {
        // Every path returns true, consuming the long click, so Android does not also deliver a
        // click to the view.
        if (board.hasActivePrompt() && board.currentPrompt != PendingAction.GRAVEYARD) {
            return true;
        }

        if (!board.gameHost.getSession().isReady()) {
            return true;
        }

        ChessBoardController controller = board.gameHost.getBoardController();
        if (controller != null && controller.getHistoryNavigator() != null) {
            // Both the logging and the rewinding depend on the controller and move history.
            GameStateModel gameState = board.getMoveHistory();
            MoveHistory moveHistory = controller.getHistoryNavigator();
            String currentIndex = "999";
            if (moveHistory != null)
                currentIndex = String.valueOf(moveHistory.getCurrentIndex());

            if (gameState != null)
                String.valueOf(gameState.getGameId());

            // Logged under the same rewind event as a single tap.
            ServiceLocator.getTracker().logEvent("flows", "game_board", "history", "rewind", "clicked", currentIndex, board.getGameIdString());

            // keeps rewinding for as long as the button stays pressed
            final Handler handler = new Handler();
            // A new Handler is bound to this thread's looper on each long press.
            // RepeatRewindRunnable makes its first undo on the looper's next pass.
            handler.post(new RepeatRewindRunnable(this, view, handler));
        }
        return true;
    }

    GameFooterController board;
}
