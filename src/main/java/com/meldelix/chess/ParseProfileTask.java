/*
 * Parses the user profile from a Graph response on the background pool, then clears
 * fetchingFriends and either saves the profile and calls onOpen or, if parsing produced nothing,
 * calls onClose.
 */
package com.meldelix.chess;

import android.content.Context;

import com.facebook.Response;

class ParseProfileTask extends BackgroundTask<Void, PlayerProfile> {
    final FacebookManager manager;
    final Response response;
    final PairActionListener listener;
    final Context context;

    ParseProfileTask(FacebookManager manager, Response response, PairActionListener listener, Context context) {
        this.manager = manager;
        this.response = response;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected PlayerProfile doInBackground(Void... voids) {
        PlayerProfile profile = null;
        // Unlike the friend tasks, any exception is caught here, including one from a null graph
        // object, and becomes a null profile.
        try{
            profile = FacebookManager.parseUser(this.response.getGraphObject().getInnerJSONObject());
        }catch(Exception exc) {
        }
        return profile;
    }

    @Override
    protected void onPostExecute(PlayerProfile playerProfile) {
        // The flag is cleared on both outcomes.
        FacebookManager.fetchingFriends.set(false);
        if (playerProfile == null) {
            if (this.listener != null) {
                this.listener.onClose();
            }
        } else {
            this.manager.saveUser(this.context, playerProfile);
            if (this.listener != null) {
                this.listener.onOpen();
            }
        }
    }
}
