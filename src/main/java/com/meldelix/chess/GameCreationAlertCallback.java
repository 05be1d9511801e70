/*
 * Handles the confirm dialog for starting a game with the user picked on the leaderboard.
 * Confirming shows a progress dialog and asks the game manager to create the game. The result goes
 * to a GameCreationResultCallback, which dismisses that dialog by the same key. Cancelling or
 * pressing the third button logs a cancel event.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class GameCreationAlertCallback implements AlertResultCallback {

    final ChessLeaderboardFragment fragment;
    final Context context;

    public GameCreationAlertCallback(ChessLeaderboardFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onCancelled(int tag) {
        // Dismissing the dialog logs the same cancel event as the third button.
        ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "leaderboard", "cancel", ChessLeaderboardFragment.getAnalyticsSource(fragment), Long.toString(ChessLeaderboardFragment.getSelectedUserId(fragment)), null, true);
    }

    @Override
    public void onFirstButton(int requestCode, String tag) {
        String message = context.getString(R.string.game_creating);
        // The dialog is shown before the request starts, so the result callback can dismiss it by
        // the same DialogKey ordinal.
        fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(context, DialogKey.GameListFragment_GameCreating.ordinal(), message));
        ManagerLocator.getGameManager().createGame(ChessLeaderboardFragment.getSelectedUserId(fragment), new GameCreationResultCallback(this), WFGame.WFGameCreationType.LeaderboardList);
    }

    @Override
    public void onSecondButton(int requestCode, String tag) {

    }

    @Override
    public void onThirdButton(int requestCode, String tag) {
        ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "leaderboard", "cancel", ChessLeaderboardFragment.getAnalyticsSource(fragment), Long.toString(ChessLeaderboardFragment.getSelectedUserId(fragment)), null, true);
    }
}
