/*
 * Receives the result of making a created game current: on success it closes the GameCreate
 * progress dialog and reports the session to the fragment, and on error it shows the message as a
 * toast and closes the dialog.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class GameReadyCallback implements ServiceCallback {
    final FacebookContactListFragment fragment;

    public GameReadyCallback(FacebookContactListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onComplete(Object obj) {
        onGameReady((GameStateModel) obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String error) {
        Toast.makeText(this.fragment.getContext(), error, Toast.LENGTH_SHORT).show();
        this.fragment.dismissDialogOnUiThread(FacebookContactListFragment.ContactListDialogId.GameCreate.ordinal());
    }

    public void onGameReady(GameStateModel gameModel) {
        this.fragment.dismissDialogOnUiThread(FacebookContactListFragment.ContactListDialogId.GameCreate.ordinal());
        // The model is cast to GameSession, so any other GameStateModel type throws
        // ClassCastException.
        this.fragment.notifyGameCreateResult(true, (GameSession) gameModel);
    }
}
