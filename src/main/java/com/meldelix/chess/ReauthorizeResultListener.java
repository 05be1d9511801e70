/*
 * Second stage of reauthorization: after the profile fetch succeeds it either starts
 * fetchInvitableFriends or calls onOpen directly, and a failed fetch forwards onClose.
 */
package com.meldelix.chess;

class ReauthorizeResultListener implements PairActionListener {
    final ReauthorizeListener reauthorize;

    ReauthorizeResultListener(ReauthorizeListener reauthorize) {
        this.reauthorize = reauthorize;
    }

    @Override
    public void onOpen() {
        if (this.reauthorize.fetchInvitable) {
            // In this branch the outer listener is not called here but passed on to
            // fetchInvitableFriends.
            this.reauthorize.manager.fetchInvitableFriends(this.reauthorize.context, this.reauthorize.listener);
        } else if (this.reauthorize.listener != null) {
            this.reauthorize.listener.onOpen();
        }
    }

    @Override
    public void onClose() {
        if(this.reauthorize.listener != null) {
            this.reauthorize.listener.onClose();
        }

    }
}
