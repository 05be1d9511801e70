package com.meldelix.chess;

import com.meldelix.wfframework.jni.WFBindings;

/**
 * Runnable that plays sound 1003 (piece place)
 */
public final class PingRunnable implements Runnable {

    /**
     * Plays on every run, with no throttling.
     */
    @Override
    public void run() {
        WFBindings.playSound(1003);
    }
}
