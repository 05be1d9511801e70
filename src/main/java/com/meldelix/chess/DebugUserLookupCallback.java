/*
 * Handles the result of a debug user lookup by name: a found user opens that user's profile with
 * debug navigation parameters, while an error or a null result shows a short toast naming the
 * searched user.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.chess.ui.debug.ChessDebugActivity;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFUser;

public class DebugUserLookupCallback implements ServiceCallback {
    final ChessDebugActivity activity;
    final String searchName;

    public DebugUserLookupCallback(ChessDebugActivity activity, String searchName) {
        this.activity = activity;
        this.searchName = searchName;
    }

    @Override
    public void onComplete(Object result) {
        // The result is cast to WFUser, so any other type throws ClassCastException here.
        onUserLoaded((WFUser) result);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        Toast.makeText(activity, String.format("Could not find user %s. (%s)", searchName, errorMessage), Toast.LENGTH_SHORT).show();
    }

    public void onUserLoaded(WFUser user) {
        if(user != null) {
            ChessProfilesActivity.startProfile(activity, user.getUserId(), new ProfileNavParams(0L, ProfileSource.DEBUG));
        } else {
            // With null arguments the toast's bracketed part reads (null), since String.format
            // prints null that way.
            onError(null, null);
        }
    }
}
