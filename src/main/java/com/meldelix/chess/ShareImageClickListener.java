/*
 * Builds a shareable image of the board on click. A config flag chooses between a preview dialog
 * and sharing the screenshot at once.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameFragment;

public class ShareImageClickListener implements View.OnClickListener {
    final ChessGameFragment fragment;

    public ShareImageClickListener(ChessGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            Bitmap boardImage = this.fragment.buildShareImage();

            if (ChessAppConfig.isBoardShareFull()) {
                this.fragment.showWinShareDialog(boardImage);
            } else {
                this.fragment.shareScreenshot(boardImage);
            }
        } catch (Exception e) {
            Context context = ChessApplication.getChessApplication();
            Toast.makeText(context, context.getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
        }
        // This sits outside the try, so the share click is logged whether or not the image step
        // succeeded.
        ServiceLocator.getAnalytics()
                .logEvent("flows", "game_board", "share", "click", null, null, null, null, false);
    }
}
