/*
 * Has the owner build the share intent for a bitmap, then opens a chooser from the host fragment,
 * titled with the share prompt.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.meldelix.chess.googleplay.R;

class ShareImageTask2 extends BackgroundTask<Void, Intent> {
    final ProfileHeaderView owner;
    final Bitmap bitmap;
    final BaseDialogFragment host;
    final Activity activity;

    ShareImageTask2(ProfileHeaderView owner, Bitmap bitmap, BaseDialogFragment host, Activity act) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.host = host;
        this.activity = act;
    }

    @Override
    protected Intent doInBackground(Void... aVoid) {
        return this.owner.buildShareIntent(this.bitmap);
    }

    @Override
    protected void onPostExecute(Intent intent) {
        if (intent != null) {
            this.host.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.social_share_action_prompt)));
        }
        // This runs whether or not an intent was built, so the "creating image" dialog closes even
        // when building fails.
        this.host.dismissDialogOnUiThread(DialogKey.Share_ImageCreating.ordinal());
    }
}
