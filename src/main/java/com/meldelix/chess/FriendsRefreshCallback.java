/*
 * Handles the result of the load that GooglePlusHelper.refreshFriends starts. On success it adds
 * each returned person to helper.friendsById, rewrites the "GPlusFriends" preferences from the
 * whole map, tells either helper.friendsListener or the refresh listener, stores refreshTime as
 * "LastFriendUpdate" and clears helper.refreshingFriends. On a failed status it logs, clears
 * refreshingFriends and calls the listener's onFailure.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.List;

class FriendsRefreshCallback implements ResultCallback {

    final GooglePlusHelper helper;
    final FriendsRefreshListener listener;
    /**
     * The time refreshFriends took before issuing the load; it is saved as "LastFriendUpdate", so
     * the 12-hour limit counts from when the refresh was requested.
     */
    final long refreshTime;

    FriendsRefreshCallback(GooglePlusHelper helper, FriendsRefreshListener listener, long refreshTime) {
        this.helper = helper;
        this.listener = listener;
        this.refreshTime = refreshTime;
    }

    @Override
    public void onResult(Result r) {
        // Assumes the result is a People.LoadPeopleResult; any other Result type throws
        // ClassCastException here.
        People.LoadPeopleResult result = (People.LoadPeopleResult)r;
        handleFriendsResult(result);
    }

    public void handleFriendsResult(People.LoadPeopleResult result) {
        if (result.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = result.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                // Locks the same map object that getFriends and getFriendById lock, so readers
                // never see it mid-update.
                synchronized (helper.friendsById) {
                    for (int i = 0; i < count; i++) {
                        Person person = personBuffer.get(i);
                        // put replaces an entry with the same id; people missing from this result
                        // are not removed, so the map keeps earlier friends.
                        helper.friendsById.put(person.getId(), new GooglePlusFriend(person));
                    }
                }

                SharedPreferences prefs = helper.context.getSharedPreferences("GPlusFriends", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Clearing first makes the stored entries match the map exactly, one JSON string
                // per googleId.
                editor.clear();

                List<GooglePlusFriend> friends = helper.getFriends();
                for (GooglePlusFriend friend : friends) {
                    String serialized = friend.toJsonString();
                    // toJsonString returns null when serialization fails; such a friend stays in
                    // memory but is not stored.
                    if (serialized != null) {
                        editor.putString(friend.googleId, serialized);
                    }
                }

                editor.commit();

                // friendsListener takes precedence: when set, it receives the refresh listener and
                // onSuccess is not called here.
                if (helper.friendsListener != null) {
                    helper.friendsListener.onFriendsLoaded(helper.getFriends(), listener);
                } else if (listener != null) {
                    listener.onSuccess();
                }

                helper.context.getSharedPreferences("PrefsGooglePlusHelper", Context.MODE_PRIVATE).edit()
                        // remember the time of this refresh
                        .putLong("LastFriendUpdate", refreshTime)
                        .commit();

                helper.refreshingFriends = false;
            } finally {
                // Runs on every path through the try, including exceptions, so the person buffer
                // is always released.
                personBuffer.close();
            }
        } else {
            // The refresh ends here too: refreshingFriends is cleared and listener is told it failed.
            Log.e(GooglePlusHelper.TAG, "Error requesting visible circles: " + result.getStatus());
            helper.refreshingFriends = false;
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
