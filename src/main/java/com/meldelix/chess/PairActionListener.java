package com.meldelix.chess;

/**
 * An interface to an object that listens to a simple operation
 * that is initiated by a user's interaction with some UI elements.
 *
 * For bi-state UI actions, e.g. a dialog window.
 *
 */
public interface PairActionListener {

    /**
     * The callback invoked when the operation is about to start.
     */
    void onOpen();

    /**
     * The callback invoked when the operation is complete, meaning the user
     * dismissed it, or a result was gained.
     */
    void onClose();
}
