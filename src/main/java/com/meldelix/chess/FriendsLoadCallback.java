/*
 * Runs after loadFriends in the refresh chain. On success it loads invitable friends with the
 * original listener when the parent's reloadFriends is set, or else reports success directly. A
 * failure goes straight to the listener.
 */
package com.meldelix.chess;

public class FriendsLoadCallback implements ResultCallback2 {

    public final ProfileThenFriendsCallback parent;

    public FriendsLoadCallback(ProfileThenFriendsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess() {
        if( parent.reloadFriends) {
            FacebookSessionManager.loadInvitableFriendsOf( parent.session, parent.context, parent.callback);
        } else {
            if( parent.callback != null ) {
                parent.callback.onSuccess();
            }
        }

    }

    @Override
    public void onFailure() {
        if( parent.callback != null ) {
            parent.callback.onFailure();
        }
    }

}
