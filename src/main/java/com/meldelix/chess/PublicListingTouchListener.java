/*
 * Makes public the chosen listing type in the create-club dialog, pressing the public button and
 * unpressing the unlisted one on any touch.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

class PublicListingTouchListener implements View.OnTouchListener {
    final CreateClubClickListener createClubListener;
    final TextView publicButton;
    final TextView unlistedButton;


    PublicListingTouchListener(CreateClubClickListener createClubListener, TextView publicButton, TextView unlistedButton) {
        this.createClubListener = createClubListener;
        this.publicButton = publicButton;
        this.unlistedButton = unlistedButton;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        publicButton.setPressed(true);
        unlistedButton.setPressed(false);
        // Returning true consumes the touch, so the view's own touch handling does not run and
        // cannot reset the pressed state.
        return true;
    }
}
