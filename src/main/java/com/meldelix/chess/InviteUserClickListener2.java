package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;

/**
 * Click handler that invites one friend, fixed when the listener is created.
 */
class InviteUserClickListener2 implements View.OnClickListener {
    final GameListAdapter adapter;
    final WFUser friend;

    InviteUserClickListener2(GameListAdapter adapter, WFUser friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // The second argument to inviteUser is always null here.
        this.adapter.controller.inviteUser(this.friend, null);
    }
}
