/*
 * Completes the listener's delegate with a null result, then resets the manager's game counters.
 */
package com.meldelix.chess;

class CompleteAndCloseRunnable implements Runnable {
    public void run() {
        listener.delegate.onComplete(null);
        listener.manager.resetGameCounters();
    }

    CompleteAndCloseRunnable(ConnectionListener listener) {
        this.listener = listener;
    }

    final ConnectionListener listener;
}
