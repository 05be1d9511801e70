/*
 * Runs on the UI thread to give the owner's callback up to three top rivals.
 */
package com.meldelix.chess;

public class RivalryUpdateRunnable implements Runnable {
    public final RivalryResultCallback owner;

    public RivalryUpdateRunnable(RivalryResultCallback to) {
        owner = to;
    }

    public void run() {
        owner.callback.onRivalriesLoaded(owner.results.getTopRivals());
    }
}
