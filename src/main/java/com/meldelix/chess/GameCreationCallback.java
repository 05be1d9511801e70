/*
 * Receives the outcome of creating a game from the game list's profile dialog. Both outcomes log
 * an analytics event and dismiss the creating dialog. Success then loads the new game into the
 * list fragment's load callback, and failure shows a general error dialog with the service
 * message.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;

public class GameCreationCallback implements ServiceCallback {
    final ChessGameListFragment listFragment;

    public GameCreationCallback(ChessGameListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public void onComplete(Object obj) {
        // The result is cast to WFGame, so any other type throws here.
        onGameCreated((WFGame) obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        ServiceLocator.getAnalytics().trackEvent("flows", "game_list", "playing_now", "game_creation_profile_dialog", "error", null, null);
        this.listFragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
        // The title is a fixed general error string; only the body comes from the service.
        this.listFragment.showErrorDialog(this.listFragment.getContext().getString(R.string.error_message_general_title), message);
    }

    public void onGameCreated(WFGame game) {
        ServiceLocator.getAnalytics().trackEvent("flows", "game_list", "playing_now", "game_creation_profile_dialog", "confirm", null, null);
        this.listFragment.dismissDialogOnUiThread(DialogKey.GameListFragment_GameCreating.ordinal());
        // The created game is fetched in full before it is handed to the list's load callback.
        ManagerLocator.getGameManager().loadGame(game.getGameId(), this.listFragment.gameLoadCallback);
    }
}
