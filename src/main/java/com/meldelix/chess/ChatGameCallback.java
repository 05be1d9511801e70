/*
 * Handles the result of creating a game from chat. A result is cast to a game state, the "creating
 * game" dialog is dismissed and the game screen opened. On error the message is shown as a toast
 * posted to the UI thread, and the same dialog is dismissed.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.chat.ChatFragment;

public class ChatGameCallback implements ServiceCallback {
    final ChatFragment fragment;

    public ChatGameCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Object data) {
        // The cast throws ClassCastException if the service hands back anything other than a
        // GameStateModel.
        onGameCreated((GameStateModel)data);
    }

    @Override
    public void onError(ErrorCode code, String msg) {
        ThreadUtils.runOnUiThread(new ToastErrorRunnable(this,msg));
        fragment.dismissDialogOnUiThread(DialogKey.ChatFragment_CreatingGame.ordinal());
    }

    public void onGameCreated(GameStateModel gameState) {
        fragment.dismissDialogOnUiThread(DialogKey.ChatFragment_CreatingGame.ordinal());
        fragment.openGameScreen();
    }
}
