/*
 * Handles taps in the practice dialog of the game create fragment. The four difficulty buttons log
 * an event and request a game with levels 1 to 4. Cancel only logs, one button opens an existing
 * game by id, and the two colour buttons start game creation. Every tap, matched or not, then
 * cancels the dialog.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameCreateFragment;

public class PracticeDialogClickListener implements View.OnClickListener {
    public PracticeDialogClickListener(ChessGameCreateFragment fragment, long gameId, Dialog dialog) {
        this.fragment = fragment;
        this.gameId = gameId;
        this.dialog = dialog;
    }

    final ChessGameCreateFragment fragment;
    /**
     * Id of an existing game; only the go-to-game button reads it.
     */
    final long gameId;
    final Dialog dialog;

    @Override
    public void onClick(View view) {
        // Ids missing from the cases fall through to the cancel call below without any other
        // effect.
        switch (view.getId()) {
            case R.id.practice_create_beginner:
                ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "beginner", null, null, null);
                // Levels run from 1 for beginner to 4 for impossible, matching each case's
                // analytics label.
                ChessGameCreateFragment.callCreateGame(fragment, 1);
                break;
            case R.id.practice_create_intermediate:
                ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "intermediate", null, null, null);
                ChessGameCreateFragment.callCreateGame(fragment, 2);
                break;
            case R.id.practice_create_expert:
                ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "expert", null, null, null);
                ChessGameCreateFragment.callCreateGame(fragment, 3);
                break;
            case R.id.practice_create_impossible:
                ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "impossible", null, null, null);
                ChessGameCreateFragment.callCreateGame(fragment, 4);
                break;
            case R.id.practice_create_cancel:
                ServiceLocator.getAnalytics().logEvent("flows", "game_creation", "computer_dialog", "cancel", null, null, null);
                break;
            case R.id.practice_go_to_game:
                // Opens the earlier game through the fragment's GameLoadCallback instead of
                // creating one.
                ManagerLocator.getGameManager().makeGameCurrent(gameId, fragment.new GameLoadCallback());
                break;
            case R.id.practice_play_as_black:
                // Both colour buttons pass 1 and differ only in the boolean, which is true for the
                // black button.
                ChessGameCreateFragment.callStartGameCreation(fragment, 1, true);
                break;
            case R.id.practice_play_as_white:
                ChessGameCreateFragment.callStartGameCreation(fragment, 1, false);
                break;
        }

        // cancel() rather than dismiss(), so any cancel listener on the dialog runs before it
        // closes.
        dialog.cancel();
    }
}
