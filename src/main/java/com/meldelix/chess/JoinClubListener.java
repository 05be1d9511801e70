/*
 * Answers the join-club confirmation alert. The first button joins the club and logs a join
 * confirm event; the third button and cancelling both log a join cancel event; the second does
 * nothing. Every event carries the club id as its label.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.clubs.ChessClubsListFragment;

public class JoinClubListener implements AlertResultCallback {
    final ChessClubsListFragment fragment;
    final String clubName;
    final long clubId;

    public JoinClubListener(ChessClubsListFragment fragment, String clubName, long clubId) {
        this.fragment = fragment;
        this.clubName = clubName;
        this.clubId = clubId;
    }

    @Override
    public void onFirstButton(int requestId, String tag) {
        // The club is joined by name; clubId is used only for the analytics label.
        ChessClubsListFragment.invokeJoinClub(fragment, clubName);
        ServiceLocator.getAnalytics().logEvent("flows", "club",
            "join", "confirm", null, null, Long.toString(clubId));
    }

    @Override
    public void onSecondButton(int requestId, String tag) {
    }

    @Override
    public void onThirdButton(int requestId, String tag) {
        ServiceLocator.getAnalytics().logEvent("flows", "club",
            "join", "cancel", null, null, Long.toString(clubId));
    }

    @Override
    public void onCancelled(int requestId) {
        ServiceLocator.getAnalytics().logEvent("flows", "club",
            "join", "cancel", null, null, Long.toString(clubId));
    }
}
