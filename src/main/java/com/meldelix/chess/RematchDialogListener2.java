/*
 * Routes the rematch dialog's results. The first button starts a rematch for the recovered game
 * id, but only for the rematch dialog's request id. The third button and cancelling report a null
 * result to the callback, and the second button does nothing.
 */
package com.meldelix.chess;

class RematchDialogListener2 implements AlertResultCallback {
    final GameRecoveryCallback parent;
    final ServiceCallback callback;

    RematchDialogListener2(GameRecoveryCallback parent, ServiceCallback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onFirstButton(int requestId, String tag) {
        if (requestId == DialogKey.GameFragment_Rematch.ordinal()) {
            ManagerLocator.getGameManager().rematch(this.parent.gameId, this.callback);
        }
    }

    @Override
    public void onSecondButton(int requestId, String tag) {
    }

    @Override
    public void onThirdButton(int requestId, String tag) {
        this.callback.onComplete(null);
    }

    @Override
    public void onCancelled(int requestId) {
        this.callback.onComplete(null);
    }
}
