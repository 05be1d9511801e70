/*
 * Handles the outcome of the create-game request that the confirm dialog's listener starts.
 * Success and failure both log through the fragment and dismiss the same "creating" progress
 * dialog the listener opened. On success the new game is then made current. On error a general
 * error dialog is shown instead.
 */
package com.meldelix.wfframework.ui.gamelist;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFGame;

public class GameCreateCallback implements ResultCallback<WFGame>
{
    private final GameCreateDialogListener dialogListener;
    
    public GameCreateCallback(GameCreateDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onComplete(final WFGame newGame) {
        this.dialogListener.fragment.logPlayingNowConfirmed(this.dialogListener.user, newGame);
        // Dismiss by the same dialog key the listener used to show the progress dialog. Otherwise
        // that non-cancelable dialog would stay on screen.
        this.dialogListener.fragment.dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
        // Loading is handed to the fragment's own game-load callback, so what happens after the
        // game opens is up to the fragment.
        AppServices2.getGameManager().makeGameCurrent(newGame.getGameId(), this.dialogListener.fragment.gameLoadCallback);
    }

    @Override
    public void onError(final ServiceErrorCode error, final String errorReason) {
        this.dialogListener.fragment.logPlayingNowError(this.dialogListener.user, errorReason);
        this.dialogListener.fragment.dismissDialog(DialogKey.GameListFragment_GameCreating.ordinal());
        // The title is a generic resource string. The body is the reason string passed in with the
        // error.
        this.dialogListener.fragment.showErrorDialog(this.dialogListener.context.getString(R.string.error_message_general_title), errorReason);
    }
}
