/*
 * Closes the share preview dialog and logs a "preview close" share event.
 */
package com.meldelix.chess;

import android.app.AlertDialog;
import android.view.View;

class PreviewCloseClickListener implements View.OnClickListener {
    final ProfileHeaderView owner;
    final AlertDialog dialog;

    PreviewCloseClickListener(ProfileHeaderView owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The event carries no user id and ends with a false flag, like the other share events.
        ServiceLocator.getAnalytics().track("flows", "profile", "share", "preview", "close", null, null, null, false);
    }
}
