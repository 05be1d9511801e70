/*
 * Parses friend links from a Graph response off the main thread, then in onPostExecute clears
 * fetchingFriends, attaches the links to the current user's profile and merges them, and reports
 * success or failure to the callback's listener.
 */
package com.meldelix.chess;

import com.facebook.Response;

import java.util.List;

import org.json.JSONException;

class FriendsIdsTask extends BackgroundTask<Void, List<PlayerLink>> {
    final FriendsIdsCallback callback;
    final Response response;

    FriendsIdsTask(FriendsIdsCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    protected List<PlayerLink> doInBackground(Void... voids) {
        List<PlayerLink> idList = null;
        // A JSONException leaves idList null, and onPostExecute then reports onClose.
        try {
            idList = this.callback.manager.parseTaggableFriends(response.getGraphObject().getInnerJSONObject(), null);
        } catch (JSONException e) {
        }
        return idList;
    }

    @Override
    protected void onPostExecute(List<PlayerLink> playerLinks) {
        // The flag is cleared on both outcomes, before any listener is called.
        FacebookManager.fetchingFriends.set(false);
        if (playerLinks == null) {
            if (this.callback.listener != null) {
                this.callback.listener.onClose();
            }
        } else {
            PlayerProfile profile = this.callback.manager.getCurrentUser();
            // With no current user the links are dropped, but the listener still gets onOpen.
            if (profile != null) {
                profile.setExtraEntries(playerLinks);
                profile.mergeFriends();
            }
            if (this.callback.listener != null) {
                this.callback.listener.onOpen();
            }
        }
    }
}
