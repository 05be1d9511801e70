/*
 * Reacts to the outcome of a club request for ChessClubsListFragment: both outcomes call
 * showAlertDialog, and a failure also shows an error dialog with the general error title and the
 * returned message.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class ClubListErrorCallback implements GameResultListener {
    final ChessClubsListFragment fragment;

    public ClubListErrorCallback(ChessClubsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorMessage, JsonObject jsonObject) {
        fragment.showAlertDialog();

        //show error message
        fragment.showErrorDialog(fragment.getContext().getString(R.string.error_message_general_title), errorMessage);
    }

    @Override
    public void onGame(GuildInfo guildInfo) {
        // The GuildInfo result is not read; only the dialog call is made.
        fragment.showAlertDialog();
    }
}
