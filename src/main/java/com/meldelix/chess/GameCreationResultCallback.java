/*
 * Receives the outcome of a leaderboard game-creation request started by
 * GameCreationAlertCallback, and reaches the fragment and context through that owner. Both
 * outcomes log an analytics event and dismiss the game-creating progress dialog. Success then
 * loads the new game; failure shows an error with a general title.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.datamodel.WFGame;

class GameCreationResultCallback implements ServiceCallback {
    final GameCreationAlertCallback owner;

    GameCreationResultCallback(GameCreationAlertCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(Object data) {
        // The data is assumed to be a WFGame; any other type throws ClassCastException here.
        handleGameCreated((WFGame) data);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        // The error message fills the analytics-source slot, which the confirm and cancel events
        // fill with the fragment's source.
        ServiceLocator.getAnalytics().logEvent("flows",
                "game_creation",
                "leaderboard",
                "error",
                errorMessage,
                Long.toString(ChessLeaderboardFragment.getSelectedUserId(owner.fragment)),
                null,
                true);

        owner.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
        String errorTitle = owner.context.getString(R.string.error_message_general_title);
        ChessLeaderboardFragment.showError(owner.fragment, errorTitle, errorMessage);
    }

    public void handleGameCreated(WFGame game) {
        ServiceLocator.getAnalytics().logEvent("flows",
                "game_creation",
                "leaderboard",
                "confirm",
                ChessLeaderboardFragment.getAnalyticsSource(owner.fragment),
                Long.toString(ChessLeaderboardFragment.getSelectedUserId(owner.fragment)),
                Long.toString(game.getGameId()),
                true);

        // The progress dialog is dismissed before loadGame runs, and loadGame reports to the
        // fragment's user listener.
        owner.fragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
        ManagerLocator.getGameManager().loadGame(game.getGameId(), ChessLeaderboardFragment.getUserListener(owner.fragment));
    }
}
