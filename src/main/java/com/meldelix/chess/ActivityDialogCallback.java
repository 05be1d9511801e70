/*
 * Handles the three-button dialog shown over the game activity. The first button starts whatever
 * activity class the registry returns for options. The second button, the third button and cancel
 * all do the same thing: mark the board ready and call setLoadingState(true, false) on the
 * activity.
 */
package com.meldelix.chess;

import android.content.Intent;

import com.meldelix.chess.ui.game.ChessGameActivity;

/**
 * @brief Opens the options activity on the first button; otherwise re-enables navigation and the ad state
 */
public class ActivityDialogCallback implements AlertResultCallback {
    final ChessGameActivity activity;

    public ActivityDialogCallback(final ChessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstButton(int tag, String viewTag) {
        final Intent settingsIntent = new Intent(activity, ActivityRegistry.getInstance().getOptionsClass());
        // Request code 1001 is what the activity receives in onActivityResult when the started
        // screen returns.
        activity.startActivityForResult(settingsIntent, 1001);
    }

    @Override
    public void onSecondButton(int tag, String viewTag) {
        activity.boardReady = true;
        activity.setLoadingState(true, false);
    }

    @Override
    public void onThirdButton(int tag, String viewTag) {
        activity.boardReady = true;
        activity.setLoadingState(true, false);
    }

    @Override
    public void onCancelled(int tag) {
        activity.boardReady = true;
        activity.setLoadingState(true, false);
    }
}
