/*
 * Handles the result of leaving a club from the clubs screen. Failure logs the error and shows it
 * in a general error dialog; success stops the chat poll, tells the club service the guild was
 * left, shows the pending dialog and posts a club-list event.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.core.util.Log;

public class ClubLeaveCallback implements ResultCallback2 {
    final ChessClubsFragment fragment;

    public ClubLeaveCallback(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
        Log.e(ChessClubsFragment.getLogTag(), errorString);
        if (errorDetails != null) {
            Log.e(ChessClubsFragment.getLogTag(), errorDetails.toString());
        }
        fragment.showErrorDialog(this.fragment.getContext().getString(R.string.error_message_general_title), errorString);
    }

    @Override
    public void onSuccess() {
        Log.d(ChessClubsFragment.getLogTag(), "left the guild successfully!");
        // The poll is cancelled first so no chat reload runs against the club just left.
        this.fragment.cancelPoll();
        ChessSession.getClubService().leaveGuild(false);
        fragment.showPendingDialog();
        fragment.postClubListEvent();
    }
}
