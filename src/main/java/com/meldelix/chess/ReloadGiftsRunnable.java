/*
 * Adapts the fragment's reloadGifts to a Runnable for posting or scheduling; its run does the same
 * as RefreshGiftsRunnable.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

public class ReloadGiftsRunnable implements Runnable {

    final GiftInboxFragment fragment;
    public ReloadGiftsRunnable(GiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadGifts();
    }
}
