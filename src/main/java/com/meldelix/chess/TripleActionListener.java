package com.meldelix.chess;

/**
 * An interface to an object that listens to a simple operation with three
 * outcomes that is initiated by a user's interaction with some UI elements.
 *
 * For tri-state UI actions, e.g. a dismissible alert window.
 *
 */
public interface TripleActionListener {
    /**
     * The callback invoked when the operation is complete and the first choice was
     * selected, e.g. "OK"
     */
    void onAccept();

    /**
     * The callback invoked when the operation is complete and the second choice was
     * selected, e.g. "Cancel"
     */
    void onDecline();

    /**
     * The callback invoked when the operation is complete and the operation
     * was dismissed, e.g. a modal window.
     */
    void onDismiss();
}
