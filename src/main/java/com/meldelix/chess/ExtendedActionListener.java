package com.meldelix.chess;

/**
 * An interface to an object that listens to a simple operation
 * that is initiated by a user's interaction with some UI elements.
 *
 * The extended alternative that also provides a pause state.
 *
 */
public interface ExtendedActionListener extends PairActionListener {

    /**
     * The callback invoked on wake up and/or initialization of the operation.
     */
    void onResume();

    /**
     * The callback invoked when the operation is about to be paused.
     */
    void onPause();
}
