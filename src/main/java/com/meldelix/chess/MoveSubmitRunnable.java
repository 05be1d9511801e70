package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * @class MoveSubmitRunnable
 * @brief Reports a failed move submission, reloading the inventory first when needed
 */
public class MoveSubmitRunnable implements Runnable {

    final ChessGameFragment fragment;
    final ErrorCode result;

    /**
     * @param fragment fragment that's launching the actions
     * @param errorCode error code from the move submission
     * @brief constructor for setting up the callback reference to the fragment
     */
    public MoveSubmitRunnable(final ChessGameFragment fragment, final ErrorCode errorCode) {
        this.fragment = fragment;
        this.result = errorCode;
    }


    @Override
    public void run() {
        // In local-only mode, the inventory is reloaded first, and the failure is reported once
        // that load completes or fails.
        if (ManagerLocator.getGameManager().isTestMode()) {
            ManagerLocator.getGameManager().fetchInventoryNoPx(ChessGameFragment.getCurrentGameId(), new ServiceResultCallback<>(new MoveLoadCallback(this)));
        } else {
            reportMoveFailure();
        }
    }

    /**
     * Dismisses the sending dialog, then refreshes the game state. The out-of-sync dialog appears
     * only for InvalidMove. With no current game, only the dismissal happens.
     */
    final void reportMoveFailure() {
        this.fragment.dismissDialogOnUiThread(DialogKey.GameFragment_SendingMove.ordinal());
        final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();
        if (gameState != null) {
            // an invalid move means the board is out of sync
            if (this.result == ErrorCode.InvalidMove) {
                this.fragment.showDialog(WFNewAlertDialogFragment.createOkDialog(this.fragment.getContext(), DialogKey.GameFragment_OutOfSync.ordinal(), null, this.fragment.getResourceString(R.string.game_over_out_of_sync)));
            }
            this.fragment.updateGameState(false);
        }
    }

}
