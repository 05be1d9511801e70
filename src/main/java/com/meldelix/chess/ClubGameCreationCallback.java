/*
 * Completes game creation started from the clubs screen. Both outcomes first dismiss the
 * game-creating dialog. An error then shows a general error dialog and, for games started from
 * chat, logs a tracker event; success registers the fragment's club listener for the new game and
 * stores the club id in the game's custom data.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.wfframework.datamodel.WFGame;

import java.util.HashMap;
import java.util.Map;

public class ClubGameCreationCallback implements ServiceCallback {
    final ChessClubsFragment fragment;

    /**
     * Origin tag; only the value "from_chat" makes errors get tracked.
     */
    final String gameType;

    public ClubGameCreationCallback(ChessClubsFragment fragment, String gameType) {
        this.fragment = fragment;
        this.gameType = gameType;
    }


    @Override
    public void onComplete(Object result) {
        // The service result is cast to WFGame, so a result of any other type throws
        // ClassCastException here.
        onGameCreated((WFGame)result);
    }

    @Override
    public void onError(ErrorCode error, String message) {
        fragment.dismissDialogOnUiThread(DialogType.Clubs_GameCreating.ordinal());
        fragment.showErrorDialog(fragment.getContext().getString(R.string.error_message_general_title), message);
        if (gameType.equals("from_chat")) {
            ServiceLocator.getTracker().trackEvent("flows", "club", "chat", "game_creation_profile_dialog", "error", null, Long.toString(ChessClubsFragment.getClubId(this.fragment)));
        }
    }

    public void onGameCreated(WFGame game) {
        fragment.dismissDialogOnUiThread(DialogType.Clubs_GameCreating.ordinal());
        ManagerLocator.getGameManager().registerListener(game.getGameId(), this.fragment.clubListener);
        Map<String,String> gameData = game.getCustomData();
        // A game with no custom data gets a fresh map so the club id can still be attached.
        if (gameData == null) {
            gameData = new HashMap<String,String>();
        }
        gameData.put("clubId", Long.toString(ChessClubsFragment.getClubId(fragment)));
        // The map is written back through the game manager, so the club id is stored even when the
        // map was newly created above.
        ManagerLocator.getGameManager().setGameCustomData(game.getGameId(), gameData);
    }
}
