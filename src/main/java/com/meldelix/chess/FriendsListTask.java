/*
 * Parses friends from a Graph response on the background pool, then on completion clears
 * fetchingFriends, sends a timing event, stores the friends on the current profile, saves the user
 * and notifies the listener.
 */
package com.meldelix.chess;

import com.facebook.Response;

import java.util.List;

import org.json.JSONException;

class FriendsListTask extends BackgroundTask<Void, List<FacebookFriend>> {
    final FriendsListCallback callback;
    final Response response;

    FriendsListTask(FriendsListCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    protected List<FacebookFriend> doInBackground(Void... voids) {
        List<FacebookFriend> friendList = null;
        try {
            friendList = FacebookManager.parseFriendList(this.response.getGraphObject().getInnerJSONObject(), null);
        } catch (JSONException e) {
        }
        return friendList;
    }

    @Override
    protected void onPostExecute(List<FacebookFriend> facebookFriends) {
        FacebookManager.fetchingFriends.set(false);
        // A JSONException in parsing leaves the list null; that path calls onClose and skips
        // tracking and saving.
        if (facebookFriends == null) {
            if (this.callback.listener != null) {
                this.callback.listener.onClose();
            }
        } else {
            String code = AppInfo.getNetworkType(callback.context);
            String version = AppInfo.getVersionName(callback.context);
            // Elapsed whole seconds since the manager's lastFriendsUpdate, truncated by integer
            // division: 12,500 ms gives 12.
            String value = String.valueOf((System.currentTimeMillis() - callback.manager.lastFriendsUpdate) / 1000);
            ServiceLocator.getTracker().trackEvent("server_performance_tracking", "load_facebook_friends", "time_to_respond", code, version, value, null);
            PlayerProfile profile = this.callback.manager.getCurrentUser();
            if (profile != null) {
                profile.setPendingFriends(facebookFriends);
                profile.mergeFriends();
            }
            // Called even when getCurrentUser returned null, in which case null is passed as the
            // profile.
            this.callback.manager.saveUser(this.callback.context, profile);
            if (this.callback.listener != null) {
                this.callback.listener.onOpen();
            }
        }
    }
}
