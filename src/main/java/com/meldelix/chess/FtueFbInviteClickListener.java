/*
 * On an invite click, puts the friends fragment into its working state and logs an invite event;
 * no other work is done here.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;

public class FtueFbInviteClickListener implements View.OnClickListener {
    final FtueFbFriendsListFragment fragment;

    public FtueFbInviteClickListener(FtueFbFriendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FtueFbFriendsListFragment.setWorking(this.fragment, true);
        ServiceLocator.getBda().logEvent("flows", "ftue", "facebook", "friends_list", "invite", "click", null, null, false);
    }
}
