/*
 * Share button action for the win dialog, holding the activity and the board snapshot from when
 * the dialog was built; a click hands the snapshot to the activity and logs a share click.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.view.View;

import com.meldelix.chess.ui.game.ChessGameActivity;

final class WinDialogShareListener
        implements View.OnClickListener {

    final ChessGameActivity activity;
    final Bitmap screenshot;

    WinDialogShareListener(ChessGameActivity activity, Bitmap screenshot) {
        this.activity = activity;
        this.screenshot = screenshot;
    }

    @Override
    public void onClick(View view) {
        activity.setBoardSnapshot(screenshot);
        ServiceLocator.getAnalytics().logEvent(
                "flows", "game_board", "you_win_dialog", "share", "clicked", null, null);
    }
}
