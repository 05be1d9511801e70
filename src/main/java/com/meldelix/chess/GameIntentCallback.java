/*
 * Receives the loaded game state for ContactGameStarter. It dismisses the creating-game progress
 * dialog, builds a result intent from the state and delivers it through the starter's
 * finishWithIntent. It then opens home unless the intent is a deferred round. An error shows a
 * short toast and dismisses the same dialog.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.widget.Toast;

class GameIntentCallback implements ServiceCallback {
    final ContactGameStarter outer;

    GameIntentCallback(ContactGameStarter outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(Object data) {
        onGameCreated((GameStateModel)data);
    }

    @Override
    public void onError(ErrorCode code, String msg) {
        Toast.makeText(this.outer.fragment.getContext(),msg, Toast.LENGTH_SHORT).show();
        this.outer.fragment.dismissDialogOnUiThread(DialogKey.ContactListFragment_GameCreate.ordinal());
    }

    public void onGameCreated(GameStateModel gameState) {
        this.outer.fragment.dismissDialogOnUiThread(DialogKey.ContactListFragment_GameCreate.ordinal());
        // The state must be a GameSession, or the cast throws.
        Intent intent = WFApplication.getInstance().buildResultIntent((GameSession) gameState);
        this.outer.finishWithIntent(intent);
        if (!WFApplication.getInstance().isDeferredRound(intent)) {
            this.outer.openHome();
        }
    }
}
