/*
 * Once the server accepts an invite batch, stores each invited id in the "mfs" preferences, with
 * the id as both key and value, so that loadEligibleFriends leaves those friends out later. It
 * then adds to the invite count for the current screen. Failures and progress updates are ignored.
 */
package com.meldelix.chess;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.List;

class InviteSentCallback extends RequestCallback<InvitedCount> {
    final InviteDialogListener owner;
    final List ids;

    InviteSentCallback(InviteDialogListener value0, List value1) {
        owner = value0;
        ids = value1;
    }

    @Override
    public void onProgress(int id, int size, int currentIndex,
                           boolean success, boolean wasCached, InvitedCount result) {
        //intentionally left empty
    }

    @Override
    public void onFailure(int id, ApiError error, String message) {
        //intentionally left empty
    }

    @Override
    public void onSuccess(int id, InvitedCount result) {
        SharedPreferences preferences = owner.activity.getSharedPreferences("mfs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (String friend : (List<String>) ids) {
            editor.putString(friend, friend);
        }
        // commit saves all ids in one synchronous write before the count is raised.
        editor.commit();

        InviteManager.incrementNumInvites(owner.activity, owner.activity.getTrackScreen());
    }
}
