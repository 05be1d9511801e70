/*
 * The users half of GameNavigator's two-part load. It reports completion or failure under the key
 * "users", which must match the key registered in startLoad. The loaded users themselves are
 * discarded; only completion matters.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class UsersLoadCallback implements UsersLoadListener {
    final GameNavigator navigator;
    final GameLoadListener callback;

    UsersLoadCallback(final GameNavigator navigator, final GameLoadListener callback) {
        this.navigator = navigator;
        this.callback = callback;
    }

    @Override
    public void onUsersLoaded(List<WFUser> wfUsers) {
        this.navigator.onLoadPartDone("users", this.callback);
    }

    @Override
    public void onFailure(ApiError errorCode, String errorDescription) {
        this.navigator.onLoadPartFailed("users", errorCode, errorDescription, this.callback);
    }
}
