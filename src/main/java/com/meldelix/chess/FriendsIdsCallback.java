/*
 * Handles the Graph response for friend links: an error clears the shared fetchingFriends flag and
 * calls onClose, otherwise parsing moves to a FriendsIdsTask on the background pool.
 */
package com.meldelix.chess;

import com.facebook.Request;
import com.facebook.Response;

class FriendsIdsCallback implements Request.Callback {
    final FacebookManager manager;
    final PairActionListener listener;

    FriendsIdsCallback(FacebookManager manager, PairActionListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() != null) {
            // Cleared here because FriendsIdsTask, which clears it on the success path, is never
            // started.
            FacebookManager.fetchingFriends.set(false);
            if (this.listener != null) {
                this.listener.onClose();
            }
        } else {
            new FriendsIdsTask(this, response).executeOnPool(new Void[0]);
        }
    }
}
