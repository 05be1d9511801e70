/*
 * Makes unlisted the chosen listing type in the create-club dialog, pressing the unlisted button
 * and unpressing the public one on any touch.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class UnlistedListingTouchListener implements View.OnTouchListener {
    final CreateClubClickListener createClubListener;
    final TextView unlistedButton;
    final TextView publicButton;


    UnlistedListingTouchListener(CreateClubClickListener createClubListener, TextView unlistedButton, TextView publicButton) {
        this.createClubListener = createClubListener;
        this.unlistedButton = unlistedButton;
        this.publicButton = publicButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        unlistedButton.setPressed(true);
        publicButton.setPressed(false);
        // Returning true consumes the touch, so the view's own touch handling cannot reset the
        // pressed state.
        return true;
    }
}
