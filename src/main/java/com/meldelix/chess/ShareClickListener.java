/*
 * Renders the profile to a bitmap, then either shows the share preview or starts sharing at once,
 * depending on the profile-share config.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;

class ShareClickListener implements View.OnClickListener {
    final ProfileHeaderView owner;

    ShareClickListener(ProfileHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            Bitmap bitmap = this.owner.renderShareBitmap();
            if(ChessAppConfig.isProfileShareFull()) {
                this.owner.showShareDialog(bitmap);
            } else {
                this.owner.startShareImageTask(bitmap);
            }
        } catch (Exception | OutOfMemoryError e) {
            Context context = ChessApplication.getChessApplication();
            Toast.makeText(context, context.getString(R.string.error_out_of_memory), Toast.LENGTH_SHORT).show();
        }

        // This is logged whether or not sharing started.
        ServiceLocator.getAnalytics().track("flows", "profile", "share", "click", null, null, null, null, false);
    }
}
