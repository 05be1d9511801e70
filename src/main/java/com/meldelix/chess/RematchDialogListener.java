/*
 * Handles the rematch alert in the game list activity. For a non-practice game with the rematch
 * dialog key, the first button asks for a rematch. For a practice game it creates a new one at the
 * stored difficulty, and otherwise it opens another game. The third button and cancel only
 * complete the callback, and the second does nothing.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamelist.ChessGameListActivity;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gamelist.GameListFragment;

import java.util.Map;

public class RematchDialogListener implements AlertResultCallback {

    public RematchDialogListener(ChessGameListActivity activity, WFGame game, long gameId, ServiceCallback callback) {
        this.activity = activity;
        this.game = game;
        this.gameId = gameId;
        this.callback = callback;
    }

    final ChessGameListActivity activity;
    final WFGame game;
    final long gameId;
    final ServiceCallback callback;

    @Override public void onFirstButton(int resultCode, String data) {
        if (resultCode == DialogKey.GameFragment_Rematch.ordinal() &&
                game.isPracticeModeCreateType() == false) {
            ManagerLocator.getGameManager().rematch(gameId, callback);
        } else if (game.isPracticeModeCreateType() == true) {
            Map<String, String> customData = game.getCustomData();
            // The difficulty comes from the "practiceModeDifficulty" custom data entry. A missing
            // or non-numeric value makes Integer.parseInt throw NumberFormatException, while "3"
            // gives 3.
            String difficultyString = customData.get("practiceModeDifficulty");
            int difficulty = Integer.parseInt(difficultyString);

            // The game manager must be a ChessGameController, or the cast throws ClassCastException.
            ChessGameController callPractice = (ChessGameController)ManagerLocator.getGameManager();
            callPractice.createPracticeGameWithDifficulty(new ServiceResultCallback<WFGame>(callback), difficulty, false);
        } else {
            ChessGameController noStartGame = (ChessGameController)ManagerLocator.getGameManager();
            // Takes the first game from getGamesByOpponent(-1L, 1); an empty list makes get(0)
            // throw IndexOutOfBoundsException.
            long otherGameId = noStartGame.getGamesByOpponent(-1L, 1).get(0).getGameId();

            // The fragment found for GameListFragment must be a ChessGameListFragment, or the cast
            // throws ClassCastException.
            ChessGameListFragment fragment = (ChessGameListFragment)ChessGameListActivity.findFragment(activity, GameListFragment.class);
            fragment.openGame(otherGameId);
        }
        // This runs after every branch. The callback therefore gets a null completion here even
        // when it was also handed to the rematch or practice request.
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    @Override public void onSecondButton(int resultCode, String data) {
    }

    @Override public void onThirdButton(int resultCode, String data) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    @Override public void onCancelled(int resultCode) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
