package com.meldelix.chess;

final class ShowDrawEventRunnable
        implements Runnable {

    @Override
    public void run() {
        // Draws report the same event id as losses.
        ServiceLocator.getEventTracker().trackEvent(1000);
    }
}
