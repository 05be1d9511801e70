/*
 * Handles the me/friends Graph response sent by loadFriends. An error clears the shared loading
 * flag and reports onFailure. Any other response goes to a FriendsLoadTask, which reads this
 * object's session, context and listener to finish the load.
 */
package com.meldelix.chess;

import android.content.Context;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class FriendsCallback implements GraphRequest.Callback {

    public final FacebookSessionManager session;
    public final ResultCallback2 callback;
    public final Context context;

    public FriendsCallback(FacebookSessionManager session, ResultCallback2 callback, Context context) {
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCompleted(GraphResponse response) {

        if (response.getError() != null) {
            FacebookSessionManager.setLoading(false);

            if( callback != null ) {
                callback.onFailure();
            }
            return;
        }

        new FriendsLoadTask( this, response ).execute();
    }
}
