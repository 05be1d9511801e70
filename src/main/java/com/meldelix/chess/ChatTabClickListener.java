/*
 * Switches the clubs screen to its chat tab on click: it records CHAT as the current tab, marks
 * the clicked view selected and the members tab button deselected, and swaps the two indicator
 * colors so only the chat indicator shows as selected.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class ChatTabClickListener implements View.OnClickListener {
    final ChessClubsFragment fragment;

    public ChatTabClickListener(ChessClubsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        ChessClubsFragment.setTab(this.fragment, ClubTab.CHAT);
        // The clicked view is the chat tab button itself, so its selected state is the mirror of
        // the members button being cleared next.
        v.setSelected(true);
        ChessClubsFragment.getMembersTabButton(this.fragment).setSelected(false);
        ChessClubsFragment.getChatViewIndicator(this.fragment).setBackgroundColor(this.fragment.context.getResources().getColor(R.color.leaderboard_indicator_selected));
        ChessClubsFragment.getMembersViewIndicator(this.fragment).setBackgroundColor(this.fragment.context.getResources().getColor(R.color.leaderboard_indicator_deselected));
    }

}
