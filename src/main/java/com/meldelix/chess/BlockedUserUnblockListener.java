/*
 * Click handler for one row's Unblock button that passes that row's user to the adapter's current
 * unblock listener, and does nothing if no listener is set.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;

class BlockedUserUnblockListener implements View.OnClickListener {
    final BlockedUsersAdapter2 adapter;
    final WFUser user;

    BlockedUserUnblockListener(BlockedUsersAdapter2 adapter, WFUser user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the row was bound still receives
        // the tap.
        if (adapter.unblockListener != null) {
            adapter.unblockListener.onUnblock(user);
        }
    }
}
