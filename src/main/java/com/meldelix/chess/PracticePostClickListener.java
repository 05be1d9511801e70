/*
 * Handles the buttons of the dialog shown after a practice game, logging an analytics event for
 * each one. One button starts a new game and closes both this dialog and managed dialog 904.
 * Another opens the friend selector and leaves the dialog open. Cancel only closes the dialog, and
 * any other view id is ignored.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameActivity;
import com.meldelix.chess.ui.game.ChessGameFragment;

public class PracticePostClickListener implements View.OnClickListener {
    final ChessGameFragment fragment;
    final Dialog dialog;

    public PracticePostClickListener(ChessGameFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_post_random :
                ServiceLocator.getAnalytics()
                        .logEvent("flows", "game_board", "beat_chesster_dialog", "friend", null, null, null);

                // GameCreateCallback receives the game fragment so it can report back once the new
                // game exists.
                ManagerLocator.getGameManager()
                        .createGame(new GameCreateCallback(this.fragment));
                ServiceLocator.getDialogManager().dismissDialog(904);

                this.dialog.cancel();
                break;
            case R.id.practice_post_facebook : {
                ServiceLocator.getAnalytics()
                        .logEvent("flows", "game_board", "beat_chesster_dialog", "random", null, null, null);

                ChessGameActivity chessGameActivity = (ChessGameActivity) this.fragment.getActivity();
                // getActivity returns null when the fragment is detached, and in that case nothing
                // is started.
                if (chessGameActivity != null) {
                    Intent friendSelectorIntent = new Intent(chessGameActivity, ActivityRegistry.getInstance()
                            .getFriendSelectorActivity());
                    // The result comes back to the activity's onActivityResult with request code
                    // 1007, so that code must match there.
                    chessGameActivity.startActivityForResult(friendSelectorIntent, 1007);
                }
                break;
            }
            case R.id.practice_post_cancel :
                ServiceLocator.getAnalytics()
                        .logEvent("flows", "game_board", "beat_chesster_dialog", "cancel", null, null, null);
                this.dialog.cancel();
                break;
            default:
                break;
        }
    }
}
