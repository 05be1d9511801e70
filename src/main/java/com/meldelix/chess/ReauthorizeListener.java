/*
 * First stage of reauthorization: on success it fetches the user profile and hands itself to a
 * ReauthorizeResultListener for the next stage; on failure it forwards onClose to the optional
 * outer listener.
 */
package com.meldelix.chess;

import android.content.Context;

class ReauthorizeListener implements PairActionListener {
    final FacebookManager manager;
    final Context context;
    /**
     * Read by ReauthorizeResultListener to decide whether success goes on to
     * fetchInvitableFriends.
     */
    final boolean fetchInvitable;
    final PairActionListener listener;

    ReauthorizeListener(FacebookManager manager, Context context, boolean fetchInvitable, PairActionListener listener) {
        this.manager = manager;
        this.context = context;
        this.fetchInvitable = fetchInvitable;
        this.listener = listener;
    }

    @Override
    public void onOpen() {
        this.manager.fetchUserProfile(this.context, new ReauthorizeResultListener(this));
    }

    @Override
    public void onClose() {
        if (this.listener != null) {
            this.listener.onClose();
        }
    }
}
