package com.meldelix.chess;

import com.meldelix.wfframework.jni.WFBindings;

/**
 * Runnable that plays sound 1002 (piece pickup) at most once every 100ms
 */
public final class ThrottledPingRunnable implements Runnable {

    private long lastRunMillis = 0;
    
    @Override
    public void run() {
        final long now = System.currentTimeMillis();
        // The gap must be strictly over 100ms: after a run at 1000, a run at 1100 is skipped and
        // one at 1101 plays. The start value of 0 lets the first run through.
        if (now - this.lastRunMillis > 100) {
            WFBindings.playSound(1002);
            this.lastRunMillis = now;
        }
    }
}
