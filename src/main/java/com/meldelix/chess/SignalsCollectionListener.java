/*
 * Callback pair for signals collection, one method for success and one for failure, each taking a
 * string.
 */
package com.meldelix.chess;

public interface SignalsCollectionListener
{
    public abstract void onSignalsCollected(String s);

    public abstract void onSignalsCollectionFailed(String s);
}
