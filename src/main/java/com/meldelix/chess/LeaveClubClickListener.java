package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class LeaveClubClickListener implements View.OnClickListener
{
    final ChessClubsFragment fragment;

    public LeaveClubClickListener(ChessClubsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        GuildInfo state = ChessClubsFragment.getClubStateOf(fragment);
        // The club name fills the title's format argument, so the club state must be loaded before
        // this tap or getName cannot be read.
        String title = fragment.getContext().getString(R.string.leave_club_dialog_title, state.getName());
        String subtitle = fragment.getContext().getString(R.string.leave_club_dialog_subtitle);
        String negative = fragment.getResourceString(R.string.general_cancel);
        String positive = fragment.getResourceString(R.string.chess_game_confirm);
        LeaveClubDialogListener listener = new LeaveClubDialogListener(this);
        // The dialog id is the ordinal of Clubs_Leave_Prompt. The negative label is passed before
        // the positive one.
        ChessClubsFragment.showConfirmDialog(fragment, DialogType.Clubs_Leave_Prompt.ordinal(), title, subtitle,
                          negative, positive, listener);
        ServiceLocator.getAnalytics().logEvent("flows", "club",
                                         "leave", "click", null, null,
                                         Long.toString(ChessClubsFragment.getClubId(fragment)));
    }
}
