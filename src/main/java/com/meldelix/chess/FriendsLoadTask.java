/*
 * Parses the me/friends response in the background, then logs the response time and applies the
 * result in onPostExecute. A JSONException sets parseFailed, and onPostExecute then clears loading
 * and reports failure. Otherwise the list becomes the user's app friends, listeners are notified
 * and the session is saved, and only then is loading cleared and success reported.
 */
package com.meldelix.chess;

import com.facebook.GraphResponse;

import java.util.List;

import org.json.JSONException;

public class FriendsLoadTask extends BackgroundTask<Void, List<FacebookFriend>> {

    public final FriendsCallback parent;
    public final GraphResponse response;
    /**
     * Written in doInBackground and read in onPostExecute, so a thrown parse can be told apart
     * from a list that was simply null.
     */
    private boolean parseFailed;

    public FriendsLoadTask(FriendsCallback parent, GraphResponse response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public List<FacebookFriend> doInBackground(Void... params) {
        List<FacebookFriend> friendsList = null;

        try {
            friendsList = FacebookSessionManager.parseFriendsListOf( response.getJSONObject(), null);
        } catch ( JSONException e ) {
            parseFailed = true;
        }

        return friendsList;
    }

    @Override
    public void onPostExecute(List<FacebookFriend> friends) {
        String appState = ContextInfo.getAppState( parent.context );
        String appVersion = ContextInfo.getAppVersion( parent.context );

        // Seconds since loadFriends sent the request, by integer division; 2500 ms gives 2.
        final long friendsFetchTime = (System.currentTimeMillis() - FacebookSessionManager.getLastFriendsFetchTime( parent.session )) / 1000;

        // Tracked before the failure check, so failed parses are timed too.
        Analytics.getTracker().trackEvent(
                "server_performance_tracking", "load_facebook_friends",
                "time_to_respond", appState, appVersion, null,
                String.valueOf( friendsFetchTime ), true );

        if( parseFailed ) {
            FacebookSessionManager.setLoading( false );
            if( parent.callback != null ) {
                parent.callback.onFailure();
            }
            return;
        }

        FacebookSessionManager.getUserOf( parent.session ).setAppFriends( friends );

        FacebookSessionManager.getUserOf( parent.session ).notifyFriendsChanged();

        // saveSession adds these friends to the app_facebook_friends file and stamps last_updated.
        parent.session.saveSession( parent.context, FacebookSessionManager.getUserOf( parent.session ));

        FacebookSessionManager.setLoading( false );

        if( parent.callback != null ) {
            parent.callback.onSuccess();
        }
    }

}
