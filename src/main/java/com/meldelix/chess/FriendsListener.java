package com.meldelix.chess;

import java.util.List;

/**
 * The application's Google+ friends listener: once the Google helper has loaded the user's
 * visible friends, the user manager looks them up on the game server.
 */
public class FriendsListener implements FriendsReadyCallback {

    @Override
    public void onFriendsLoaded(final List<GooglePlusFriend> friends, final FriendsRefreshListener callback) {
        ServiceRegistry.getUserManager().onFriendsLoaded(friends, callback);
    }
}
