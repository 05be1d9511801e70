/*
 * Receives fetched club details for ClubDetailsRefreshCallback and updates the fragment reached
 * through it: it shows the club name, hides the chat spinner, enables message entry, then retries
 * joining and reloads club info. A failure is only logged, so the spinner and the input state stay
 * as they were.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.core.util.Log;

class ClubDetailsResponseCallback implements GameResultListener {
    final ClubDetailsRefreshCallback owner;

    ClubDetailsResponseCallback(ClubDetailsRefreshCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
        Log.e(ChessClubsFragment.getLogTag(), errorString);
        if (errorDetails != null) {
            Log.e(ChessClubsFragment.getLogTag(), errorDetails.toString());
        }
    }

    @Override
    public void onGame(GuildInfo guild) {
        ChessClubsFragment.getCurrentGuildName(this.owner.fragment).setText(guild.getName());
        // 8 is View.GONE, which removes the spinner from the layout.
        ChessClubsFragment.getChatProgressSpinner(this.owner.fragment).setVisibility(8);
        ChessClubsFragment.getMessageEditText(this.owner.fragment).setEnabled(true);
        ChessClubsFragment.retryJoin(this.owner.fragment);
        ChessClubsFragment.reloadClubInfo(this.owner.fragment);
    }

}
