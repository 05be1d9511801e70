/*
 * After leaving a club from the list screen succeeds, reloads the list and tracks an in-club
 * status tagged with the club service's current club id. Failures do nothing.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class ListClubLeaveCallback implements ResultCallback2 {
    final ChessClubsListFragment fragment;


    public ListClubLeaveCallback(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
    }

    @Override
    public void onSuccess() {
        this.fragment.requestInitialLoad();
        // The id is whatever the club service reports at this point, after the leave has
        // completed.
        ServiceLocator.getTracker().trackEvent("status", "in_club", "true", null, null, null, Long.toString(ChessSession.getClubService().getCurrentClubId()));
    }

}
