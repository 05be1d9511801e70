/*
 * Click handler on a share preview that dismisses the given dialog and logs a preview close; it
 * never shares.
 */
package com.meldelix.chess;

import android.app.AlertDialog;
import android.view.View;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class SharePreviewCloseListener implements View.OnClickListener {
    final ChessGameFragment fragment;
    final AlertDialog dialog;

    public SharePreviewCloseListener(ChessGameFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();

        ServiceLocator.getAnalytics()
                .logEvent("flows", "game_board", "share", "preview", "close", null, null, null, false);
    }
}
