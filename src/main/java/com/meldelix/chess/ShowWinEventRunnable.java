/*
 * Plays sound id 1001 through the native bindings; showWinDialog posts it to the UI thread.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.jni.WFBindings;

final class ShowWinEventRunnable
        implements Runnable {

    @Override
    public void run() {
        WFBindings.playSound(1001);
    }
}
