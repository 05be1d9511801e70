/*
 * Binds one WFUser at construction and, on click, passes that user to the adapter listener's
 * onFriendInvite, so each invite button needs its own instance.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.gamelist.GameListAdapter;

class InviteUserClickListener2 implements View.OnClickListener {
    final GameListAdapter adapter;
    final WFUser friend;

    InviteUserClickListener2(GameListAdapter adapter, WFUser friend) {
        this.adapter = adapter;
        this.friend = friend;
    }

    @Override
    public void onClick(View v) {
        // The second argument to onFriendInvite is always null here.
        this.adapter.listener.onFriendInvite(this.friend, null);
    }
}
