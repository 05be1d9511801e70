package com.meldelix.chess;

import com.meldelix.wfframework.jni.WFBindings;

final class ShowDrawEventRunnable
        implements Runnable {

    @Override
    public void run() {
        // Draws play the same sound as losses.
        WFBindings.playSound(1000);
    }
}
