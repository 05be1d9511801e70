package com.meldelix.chess;

final class ShowLoseEventRunnable
        implements Runnable {

    @Override
    public void run() {
        ServiceLocator.getEventTracker().trackEvent(1000);
    }
}
