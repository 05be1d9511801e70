package com.meldelix.chess;

import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

/**
 * Lets GiftInboxFragment.onLoadComplete be passed where a Runnable is expected.
 */
public class GiftInboxUpdateRunnable implements Runnable {

    final GiftInboxFragment fragment;
    public GiftInboxUpdateRunnable(GiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.onLoadComplete();
    }
}
