/*
 * Routes the profile request response: an error clears fetchingFriends and calls onClose, while
 * success passes the response, context and listener to parseResponseAsync.
 */
package com.meldelix.chess;

import android.content.Context;

import com.facebook.Request;
import com.facebook.Response;

class ProfileRequestCallback implements Request.Callback {
    final FacebookManager manager;
    final PairActionListener listener;
    final Context context;

    ProfileRequestCallback(FacebookManager manager, PairActionListener listener, Context context) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onCompleted(Response response) {
        if (response.getError() != null) {
            // On the success path this callback leaves the flag set.
            FacebookManager.fetchingFriends.set(false);
            if (this.listener != null) {
                this.listener.onClose();
            }
        } else {
            this.manager.parseResponseAsync(this.context, response, this.listener);
        }
    }
}
