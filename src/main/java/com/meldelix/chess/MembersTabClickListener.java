package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class MembersTabClickListener implements View.OnClickListener
{
    final ChessClubsFragment fragment;

    public MembersTabClickListener(ChessClubsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        ChessClubsFragment.setTab(fragment, ClubTab.MEMBERS);
        // The tapped view itself is marked selected, so this listener must be attached to the
        // members tab button.
        view.setSelected(true);
        ChessClubsFragment.getChatTabButton(fragment).setSelected(false);
        ChessClubsFragment.getMembersViewIndicator(fragment).setBackgroundColor(fragment.context.getResources().
                getColor(R.color.leaderboard_indicator_selected));
        ChessClubsFragment.getChatViewIndicator(fragment).setBackgroundColor(fragment.context.getResources().
                getColor(R.color.leaderboard_indicator_deselected));
    }
}
