/*
 * Background task that asks the fragment to build a share intent for a bitmap and, when it gets
 * one, opens a system chooser for it. The activity supplies the chooser's prompt text, and the
 * fragment starts the chooser.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.game.ChessGameFragment;

public class ShareImageTask extends BackgroundTask<Void, Intent> {
    final ChessGameFragment fragment;
    final Bitmap bitmap;
    final Activity activity;

    public ShareImageTask(ChessGameFragment fragment, Bitmap bitmap, Activity activity) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.activity = activity;
    }

    @Override
    protected Intent doInBackground(Void... params) {
        return this.fragment.createShareIntent(this.bitmap);
    }

    @Override
    protected void onPostExecute(Intent intent) {
        // A null intent means no intent could be built, so no chooser is shown.
        if (intent != null) {
            this.fragment.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.social_share_action_prompt)));
        }
        // The image-creating dialog is dismissed after the chooser, if any, has been launched.
        this.fragment.dismissDialogOnUiThread(DialogKey.Share_ImageCreating.ordinal());
    }
}
