package com.meldelix.chess;

/**
 * An interface to an object that listens to the termination
 * of a simple single-task operation or UI interaction.
 *
 * Adds a one-time operation finish to the common pair.
 *
 */
public interface SimpleActionListener extends PairActionListener {

    /**
     * The callback invoked on finish of the operation.
     */
    void onFinish();
}
