package com.meldelix.chess;

/**
 * The state of the game-creation flow that outlives its screens: whether a creation is under way.
 * A screen that starts the flow afresh clears it (BaseGameCreateFragment.startCreateGame).
 */
public class GameCreateManager {
    private volatile boolean busy;

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
