package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class OpenChallengeButtonListener implements View.OnClickListener
{
    final ChessClubsFragment fragment;

    public OpenChallengeButtonListener(ChessClubsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // The click is logged before the dialog appears, so it is counted even if the dialog is
        // never answered.
        ServiceLocator.getAnalytics().logEvent("flows", "club", "chat",
                                         "open_challenge_create",
                                         "click", null,
                                         Long.toString(ChessClubsFragment.getClubId(fragment)));
        String title = fragment.getContext().getString(R.string.open_challenge_dialog_title);
        String subtitle = fragment.getContext().getString(R.string.open_challenge_dialog_subtitle);
        String negative = fragment.getResourceString(R.string.general_cancel);
        String positive = fragment.getResourceString(R.string.chess_game_confirm);
        OpenChallengeDialogListener listener = new OpenChallengeDialogListener(this);
        // The dialog id is the ordinal of Clubs_Create_Open_Challenge_Prompt. The negative label
        // precedes the positive one, as in the leave-club prompt.
        ChessClubsFragment.showConfirmDialog(fragment, DialogType.Clubs_Create_Open_Challenge_Prompt.ordinal(), title,
                          subtitle, negative, positive, listener);
    }
}
