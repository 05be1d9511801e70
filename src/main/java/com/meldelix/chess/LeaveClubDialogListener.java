package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

class LeaveClubDialogListener implements AlertResultCallback
{
    final LeaveClubClickListener parent;

    LeaveClubDialogListener(LeaveClubClickListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onFirstButton(int dialogId, String dialogType)
    {
        ServiceLocator.getAnalytics().logEvent("flows", "club",
                                         "leave", "confirm", null, null,
                                         Long.toString(ChessClubsFragment.getClubId(parent.fragment)));
        // The progress dialog is shown before the member reload is requested, so the reload starts
        // with the progress title on screen.
        parent.fragment.showDialog(parent.fragment.context, DialogType.Leaving_Club,
                                   parent.fragment.getContext().getString(R.string.leaving_club_progress_title));
        ChessClubsFragment.reloadMembers(parent.fragment);
    }

    @Override
    public void onSecondButton(int dialogId, String dialogType)
    {
    }

    @Override
    public void onThirdButton(int dialogId, String dialogType)
    {
        // This event is identical to the one in onCancelled, so analytics cannot tell a cancel tap
        // from a dismissal.
        ServiceLocator.getAnalytics().logEvent("flows", "club",
                                         "leave", "cancel", null, null,
                                         Long.toString(ChessClubsFragment.getClubId(parent.fragment)));
    }

    @Override
    public void onCancelled(int dialogId)
    {
        ServiceLocator.getAnalytics().logEvent("flows", "club",
                                         "leave", "cancel", null, null,
                                         Long.toString(ChessClubsFragment.getClubId(parent.fragment)));
    }
}
