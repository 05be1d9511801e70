package com.meldelix.chess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelix.chess.ui.game.ChessGameActivity;

/**
 * @brief Shows the network error for an ongoing, non-practice game that has no network
 * connection and no pending moves.
 */
public class GameResumeReceiver extends BroadcastReceiver {
    final ChessGameActivity activity;

    /**
     * @param activity activity that shows the error
     * @brief constructor for setting up the reference to the activity
     */
    public GameResumeReceiver(final ChessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final GameStateModel gameState = ManagerLocator.getGameManager().getCurrentGame();

        // The null check comes first, so the later calls never see a null game state. With no
        // current game, nothing is shown.
        if ((gameState != null) && !gameState.getGame().isPracticeModeCreateType()
                && !gameState.getGame().isGameOver()
                && !DeviceUtils.isNetworkAvailable(activity) && !gameState.hasPendingMoves()) {
            activity.showNetworkError();
        }
    }
}
