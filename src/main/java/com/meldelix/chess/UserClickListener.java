/*
 * Forwards a tapped grid cell's user to the adapter's UserClickCallback.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Listener for clicking a WFUser cell view.
 *
 */
class UserClickListener implements View.OnClickListener {
    final UserGridAdapter adapter;
    final WFUser user;

    UserClickListener(UserGridAdapter adapter, WFUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // The adapter's listener is read at click time, so setListener may be called after rows
        // are bound.
        this.adapter.listener.onUserClicked(this.user);
    }
}
