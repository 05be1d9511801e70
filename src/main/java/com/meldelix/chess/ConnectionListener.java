/*
 * Handles the open and the close event the same way: both post a CompleteAndCloseRunnable through
 * ThreadUtils.runOnUiThread, which completes the delegate with null and resets game counters.
 */
package com.meldelix.chess;

class ConnectionListener implements PairActionListener {
    public void onOpen() {
        runOnUiThread();
    }

    public void onClose() {
        runOnUiThread();
    }

    ConnectionListener(UserManager manager, ServiceCallback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    final UserManager manager;
    final ServiceCallback delegate;

    private void runOnUiThread() {
        CompleteAndCloseRunnable r = new CompleteAndCloseRunnable(this);
        ThreadUtils.runOnUiThread(r);
    }
}
