/*
 * Receives the result of a practice game creation request for one difficulty. On success it makes
 * the new game current through the fragment's GameLoadCallback and logs a success event keyed by
 * the game id. On error it closes the creation dialog, hands the error text to the fragment and
 * logs a failure event.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameCreateFragment;
import com.meldelix.wfframework.datamodel.WFGame;

public class GameCreateCallback2 implements ServiceCallback {
    public GameCreateCallback2(ChessGameCreateFragment fragment, int difficulty) {
        this.fragment = fragment;
        this.difficulty = difficulty;
    }

    final ChessGameCreateFragment fragment;
    final int difficulty;

    /**
     * The result must be a WFGame, or the cast throws ClassCastException; a null result fails at
     * getGameId().
     */
    @Override public void onComplete(Object result) {
        onPracticeGameCreated((WFGame) result);
    }

    public void onPracticeGameCreated(WFGame game) {
        // Open the new game, then log the practice mode game creation complete event
        ManagerLocator.getGameManager().makeGameCurrent(game.getGameId(), fragment.new GameLoadCallback());
        // The analytics key is "C" followed by the decimal id, so id 42 gives "C42".
        String gameKey = "C" + Long.toString(game.getGameId());
        ServiceLocator.getAnalytics().logEvent("game_creation", "practice_mode", "succeeded", DifficultyNames.getLabel(difficulty), "manual", null, gameKey);
    }

    @Override public void onError(ErrorCode error, String errorString) {
        // The dialog is identified by the enum ordinal, so reordering DialogKey changes which
        // dialog this closes.
        fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_GameCreate.ordinal());
        ChessGameCreateFragment.forwardStrings(fragment, fragment.getStringResource(R.string.error_message_general_title), errorString);

        // Log the practice mode game creation error event
        ServiceLocator.getAnalytics().logEvent("game_creation", "practice_mode", "failed", DifficultyNames.getLabel(difficulty), "manual", null, null);
    }
}
