/*
 * Routes the friend list response like FriendsIdsCallback, but also keeps a Context that
 * FriendsListTask needs for tracking and saving the user.
 */
package com.meldelix.chess;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;

class FriendsListCallback implements Request.Callback {
    final FacebookManager manager;
    final PairActionListener listener;
    final Context context;

    FriendsListCallback(FacebookManager manager, PairActionListener listener, Context context) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() != null) {
            // Clearing fetchingFriends matters here because FriendsListTask, which would otherwise
            // clear it, is never started.
            FacebookManager.fetchingFriends.set(false);
            if (this.listener != null) {
                this.listener.onClose();
            }
        } else {
            new FriendsListTask(this, response).executeOnPool(new Void[0]);
        }
    }
}
