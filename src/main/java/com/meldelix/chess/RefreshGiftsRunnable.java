/*
 * Runs the gift inbox fragment's reloadGifts, so a reload can be posted wherever a Runnable is
 * accepted.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.gifts.GiftInboxFragment;

public class RefreshGiftsRunnable implements Runnable {

    final GiftInboxFragment fragment;
    public RefreshGiftsRunnable(GiftInboxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadGifts();
    }
}
