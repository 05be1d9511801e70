/*
 * Starts sharing the bitmap held since the preview was built and logs a "preview click" share
 * event.
 */
package com.meldelix.chess;

import android.graphics.Bitmap;
import android.view.View;

class SharePreviewClickListener2 implements View.OnClickListener {
    final ProfileHeaderView owner;
    final Bitmap bitmap;

    SharePreviewClickListener2(ProfileHeaderView owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View view) {
        this.owner.startShareImageTask(this.bitmap);
        ServiceLocator.getAnalytics().track("flows", "profile", "share", "preview", "click", null, null, null, false);
    }
}
