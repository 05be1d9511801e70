/*
 * Default handler used by GooglePlusHelper.loadVisibleCircles when no callback is given. On
 * success it adds each loaded person to helper.friendsById under the map's lock; on a failed
 * status it only logs. Unlike FriendsRefreshCallback it saves nothing, notifies no listener and
 * leaves refreshingFriends unchanged.
 */
package com.meldelix.chess;

import android.util.Log;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

class VisibleCirclesCallback implements ResultCallback {
    final GooglePlusHelper helper;

    VisibleCirclesCallback(GooglePlusHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Result r) {
        // Assumes a People.LoadPeopleResult; any other Result type throws ClassCastException.
        People.LoadPeopleResult result = (People.LoadPeopleResult)r;
        handleVisibleCircles(result);
    }

    public void handleVisibleCircles(People.LoadPeopleResult result) {
        if (result.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = result.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                synchronized (helper.friendsById) {
                    for (int i = 0; i < count; i++) {
                        Person person = personBuffer.get(i);
                        // A person already in the map is replaced by id; earlier entries not in
                        // this result stay.
                        helper.friendsById.put(person.getId(), new GooglePlusFriend(person));
                    }
                }
            } finally {
                // Releases the buffer whether or not the loop completed.
                personBuffer.close();
            }
        } else {
            Log.e(GooglePlusHelper.TAG, "Error requesting visible circles: " + result.getStatus());
        }
    }
}
