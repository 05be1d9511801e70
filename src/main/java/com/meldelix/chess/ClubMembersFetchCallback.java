/*
 * First step of loading the members tab: the keys of the returned map become member ids, the
 * members spinner is hidden, the footer becomes clickable and the tab title shows the member
 * count. The ids are then sent for ratings through ClubRatingsCallback. On failure the error is
 * logged and the members adapter is cleared with null.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;
import com.meldelix.core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClubMembersFetchCallback implements MapListener {
    final ChessClubsFragment fragment;

    public ClubMembersFetchCallback(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
        Log.e(ChessClubsFragment.getLogTag(), errorString);
        if (errorDetails != null) {
            Log.e(ChessClubsFragment.getLogTag(), errorDetails.toString());
        }
        ChessClubsFragment.getMembersAdapter(this.fragment).setClubs(null);
    }

    @Override
    public void onMapLoaded(Map<String, List<String>> members) {
        // Only the map keys are kept; the list values are not used.
        final List<String> memberIds = new ArrayList();
        for (String nextKey : members.keySet()) {
            memberIds.add(nextKey);
        }
        ChessClubsFragment.getMembersProgressSpinner(this.fragment).setVisibility(8);
        ChessClubsFragment.getMembersFooter(this.fragment).setClickable(true);
        // With 12 keys, the localized title format receives 12 as its only argument.
        ChessClubsFragment.getMembersTabButton(this.fragment).setText(String.format(this.fragment.getLocalizedString(R.string.club_members_tab_title_with_count), new Object[]{Integer.valueOf(memberIds.size())}));
        ChessSession.getMemberService().fetchRatings(memberIds, new ClubRatingsCallback(this));
    }
}
