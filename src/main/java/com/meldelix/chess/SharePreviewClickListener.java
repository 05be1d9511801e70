/*
 * Click handler on a share preview that shares the stored bitmap as a screenshot through the
 * fragment and logs a preview click.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.view.View;

import com.meldelix.chess.ui.game.ChessGameFragment;

public class SharePreviewClickListener implements View.OnClickListener {
    final ChessGameFragment fragment;
    final Bitmap bitmap;

    public SharePreviewClickListener(ChessGameFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        this.fragment.shareScreenshot(this.bitmap);
        ServiceLocator.getAnalytics()
                .logEvent("flows", "game_board", "share", "preview", "click", null, null, null, false);
    }
}
