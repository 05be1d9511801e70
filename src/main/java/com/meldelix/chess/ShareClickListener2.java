/*
 * Handles a click on the share control: it first logs an invite click tagged "share", then asks
 * the fragment to share the game on the feed.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class ShareClickListener2 implements View.OnClickListener {
    final FacebookContactListFragment fragment;

    public ShareClickListener2(FacebookContactListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onClick(View view) {
        this.fragment.logInviteClick("share");
        this.fragment.shareGameOnFeed();
    }
}
