package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.ChessGameActivity;

/**
 * @class BackButtonListener
 * @brief Click event listener for the back button
 **/
public class BackButtonListener implements View.OnClickListener {
    final ChessGameActivity activity;

    public BackButtonListener(final ChessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Goes through the same path as the hardware back key, so the activity's back handling
        // applies to this button too.
        activity.onBackPressed();
    }
}
