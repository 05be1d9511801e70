package com.meldelix.chess;

/**
 * Runnable that tracks event 1003
 */
public final class PingRunnable implements Runnable {

    /**
     * Tracks on every run, with no throttling.
     */
    @Override
    public void run() {
        // track the event with the given id
        ServiceLocator.getEventTracker().trackEvent(1003);
    }
}
