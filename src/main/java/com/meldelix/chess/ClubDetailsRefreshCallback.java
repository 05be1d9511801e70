/*
 * Runs after a club operation reports success: it fetches the current club's details by id and
 * hands them to ClubDetailsResponseCallback, which updates the chat view. On failure it only logs
 * the message and any details.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.core.util.Log;

public class ClubDetailsRefreshCallback implements ResultCallback2 {

    final ChessClubsFragment fragment;

    public ClubDetailsRefreshCallback(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
        Log.e(ChessClubsFragment.getLogTag(), errorString);
        if (errorDetails != null) {
            Log.e(ChessClubsFragment.getLogTag(), errorDetails.toString());
        }
    }

    @Override
    public void onSuccess() {
        // The club id is read from the fragment when success arrives, not when this callback was
        // built.
        ChessSession.getClubService().fetchClubById(ChessClubsFragment.getClubId(this.fragment), new ClubDetailsResponseCallback(this));
    }

}
