/*
 * Receives the result of a rematch offered after a failed recovery. A non-null game makes the list
 * fragment open the new game's id. A null result, which the dialog's close and cancel paths send,
 * does nothing. An error shows a general error dialog.
 */
package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.gamelist.ChessGameListFragment;
import com.meldelix.wfframework.datamodel.WFGame;

class RematchCallback implements ServiceCallback {
    final GameRecoveryCallback parent;

    RematchCallback(GameRecoveryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onComplete(Object obj) {
        navigateToGame((WFGame) obj);
    }

    public void navigateToGame(WFGame game) {
        if (game != null) {
            this.parent.listFragment.onGameCreated(game.getGameId());
        }
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        this.parent.listFragment.showErrorDialog(this.parent.listFragment.getStringResource(R.string.error_message_general_title), message);
    }
}
