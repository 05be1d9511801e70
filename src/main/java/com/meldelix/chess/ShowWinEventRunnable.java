package com.meldelix.chess;

final class ShowWinEventRunnable
        implements Runnable {

    @Override
    public void run() {
        ServiceLocator.getEventTracker().trackEvent(1001);
    }
}
