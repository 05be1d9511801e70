package com.meldelix.chess;

import android.content.Intent;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.wfframework.datamodel.WFMove;
import com.meldelix.wfframework.ui.launch.MainActivity.LaunchAction;

class ComputerMoveListener implements MoveEventListener {

    final ComputerMoveTask owner;
    /**
     * Milliseconds the engine spent computing this move, logged together with the turn number.
     */
    final long startTime;

    ComputerMoveListener(ComputerMoveTask outer, long startTime) {
        this.owner = outer;
        this.startTime = startTime;
    }

    /**
     * Only a replaced move is acted on. Added and failed moves are ignored.
     */
    @Override
    public void onMoveAdded(WFMove wfMove) {
    }

    @Override
    public void onMoveReplaced(WFMove wfMove) {
        // track the turn number and game id for the computer move
        final int turn = ChessGameFragment.getBoardController(this.owner.fragment).getBoardController().getMoveCount();
        final String strGameId = Long.toString(ChessGameFragment.getBoardController(this.owner.fragment).getGameId());
        //Add "C" before Practice mode game id's for BDA
        final String trackedGameId = (ChessGameFragment.getBoardController(this.owner.fragment).getGameId() < 0) ? "C" + strGameId : strGameId;
        // Practice games have negative ids, so game id -7 is tracked as "C-7".
        ServiceLocator.getAnalytics().logEvent("flows", "game_board", "computer", Long.toString(this.startTime), Integer.toString(turn), Long.toString(-1), trackedGameId);

        // If the fragment isn't visible or resumed, hand a notification intent for the move to the game manager
        if (!this.owner.fragment.isVisible() || !this.owner.fragment.isResumed()) {

            final Intent notif = new Intent();
            // The game id is stored as its plain string, without the "C" prefix used for tracking.
            notif.putExtra(GameManager.buildActionParamKey("game_id"), strGameId);
            //Set PN message
            final String message = ChessApplication.getChessApplication().getApplicationContext().getString(R.string.practice_mode_pn_message);
            // Set launch action to ShowGame
            notif.putExtra(GameManager.buildActionParamKey("launch_action"), LaunchAction.ShowGame.getValue());
            notif.putExtra("alert", message);
            notif.putExtra("ztrack_key", "your_turn");
            ManagerLocator.getGameManager().handleNotificationIntent(notif);
        }
    }

    @Override
    public void onMoveFailed(WFMove wfMove, ErrorCode errorCode, String s) {
    }
}
