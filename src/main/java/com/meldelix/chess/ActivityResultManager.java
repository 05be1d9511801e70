package com.meldelix.chess;

/**
 * What waits for the result of an activity started for a result: the launcher keeps these by
 * request code.
 */
public final class ActivityResultManager {
    private ActivityResultManager() {
    }

    /** One waiting for an activity's result. */
    public interface ResultListener {
    }
}
