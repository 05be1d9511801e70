package com.meldelix.chess;

import java.util.List;

/**
 *
 * An interface to an object with access to a G+ contact list update service.
 *
 */
public interface FriendsReadyCallback {

    /**
     * The callback invoked upon a G+ contact list success.
     *
     * @param friends a list of G+ contact infos, visible to the app.
     * @param callback an optional listener of the refresh that triggered this call
     */
    void onFriendsLoaded(final List<GooglePlusFriend> friends, final FriendsRefreshListener callback);
}
