/*
 * Links the profile load to the friends load in tryRefreshSession's chain. After a successful
 * profile load it starts loadFriends with a FriendsLoadCallback, which reads reloadFriends and the
 * listener from this object. A profile failure goes straight to the listener.
 */
package com.meldelix.chess;

import android.content.Context;

public class ProfileThenFriendsCallback implements ResultCallback2 {
    public final FacebookSessionManager session;
    public final Context context;
    public final boolean reloadFriends;
    public final ResultCallback2 callback;

    public ProfileThenFriendsCallback(FacebookSessionManager session, Context context, boolean reloadFriends, ResultCallback2 callback) {
        this.session = session;
        this.context = context;
        this.reloadFriends = reloadFriends;
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        FacebookSessionManager.loadFriendsOf( session, context, new FriendsLoadCallback( this ));
    }

    @Override
    public void onFailure() {
        if( callback != null ) {
            callback.onFailure();
        }
    }
}
