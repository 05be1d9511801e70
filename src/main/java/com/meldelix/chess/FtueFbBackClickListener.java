/*
 * Goes back from the friends list by popping the latest fragment back-stack entry, then logs a
 * friends-list click event.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.launch.FtueFbFriendsListFragment;

public class FtueFbBackClickListener implements View.OnClickListener {
    final FtueFbFriendsListFragment fragment;

    public FtueFbBackClickListener(FtueFbFriendsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.getFragmentManager().popBackStack();
        ServiceLocator.getBda().logEvent("flows", "ftue", "facebook", "friends_list", "next", "click", null, null, false);
    }
}
