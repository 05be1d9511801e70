/*
 * On success it sets the manager's permissionsDeclined flag and passes onOpen through; on failure
 * it reports false through notifyCallback.
 */
package com.meldelix.chess;

class DeclineTrackingListener implements PairActionListener {
    final FacebookManager manager;
    final ExtendedActionListener listener;

    DeclineTrackingListener(FacebookManager manager, ExtendedActionListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onOpen() {
        this.manager.permissionsDeclined = true;
        // The listener may be null, and the flag is still set in that case.
        if (this.listener != null) {
            this.listener.onOpen();
        }
    }

    @Override
    public void onClose() {
        FacebookManager.notifyCallback(this.listener, false);
    }
}
