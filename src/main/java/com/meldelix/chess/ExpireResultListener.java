/*
 * Handles an outcome like DeclineTrackingListener, but reads the manager and listener from the
 * owning LoginActionListener: success marks permissions declined and forwards onOpen, failure
 * reports false.
 */
package com.meldelix.chess;

class ExpireResultListener implements PairActionListener {
    final LoginActionListener owner;

    ExpireResultListener(LoginActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onOpen() {
        this.owner.manager.permissionsDeclined = true;
        if (this.owner.listener != null) {
            this.owner.listener.onOpen();
        }
    }

    @Override
    public void onClose() {
        FacebookManager.notifyCallback(this.owner.listener, false);
    }
}
