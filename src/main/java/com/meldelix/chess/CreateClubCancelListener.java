/*
 * Cancel button of the create-club dialog: logs a club create cancel analytics event, then cancels
 * the dialog.
 */
package com.meldelix.chess;

import android.app.Dialog;
import android.view.View;

class CreateClubCancelListener implements View.OnClickListener {
    final CreateClubClickListener createClubListener;
    final Dialog dialog;


    CreateClubCancelListener(CreateClubClickListener createClubListener, Dialog dialog) {
        this.createClubListener = createClubListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ServiceLocator.getAnalytics().logEvent("flows", "club",
            "create", "cancel", null, null, null);
        dialog.cancel();
    }
}
