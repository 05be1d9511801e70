/*
 * Handles the rematch confirmation dialog built by BaseChessActivity.promptRematch. The first
 * button starts the rematch for gameId. The third button or cancelling completes the callback with
 * null, and the second button does nothing.
 */
package com.meldelix.chess;

/**
* Purpose: Listens for a user's interaction with the rematch dialog
*/
class RematchListener implements AlertResultCallback {
    final BaseChessActivity activity;
    final long gameId;
    final ServiceCallback callback;

    RematchListener(BaseChessActivity activity, long gameId, ServiceCallback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.callback = callback;
    }

    @Override
    public void onFirstButton(int requestCode, String tag) {
        // Acts only for the rematch dialog's request code. The callback then receives the rematch
        // result from the game manager.
        if(requestCode == DialogKey.GameFragment_Rematch.ordinal()) {
            ManagerLocator.getGameManager().rematch(gameId, callback);
        }
    }
    @Override
    public void onSecondButton(int requestCode, String tag) {}

    @Override
    public void onThirdButton(int requestCode, String tag) {
        // A null callback is allowed, and nothing is reported in that case.
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    @Override
    public void onCancelled(int requestCode) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

}
