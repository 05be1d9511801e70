package com.meldelix.chess;

/**
 *
 * An interface to an object that listens to G+ friend refreshes.
 *
 */
public interface FriendsRefreshListener {

    /**
     * The callback invoked upon a G+ contact list refresh success.
     */
    void onSuccess();

    /**
     * The callback invoked upon a G+ contact list refresh failure.
     */
    void onFailure();
}
