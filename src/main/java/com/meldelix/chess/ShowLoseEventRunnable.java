/*
 * Plays sound id 1000 through the native bindings; showLoseDialog posts it to the UI thread.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.jni.WFBindings;

final class ShowLoseEventRunnable
        implements Runnable {

    @Override
    public void run() {
        WFBindings.playSound(1000);
    }
}
