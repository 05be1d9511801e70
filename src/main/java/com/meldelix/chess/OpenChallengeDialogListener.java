package com.meldelix.chess;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

class OpenChallengeDialogListener implements AlertResultCallback
{
    final OpenChallengeButtonListener parent;

    OpenChallengeDialogListener(OpenChallengeButtonListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onFirstButton(int dialogId, String dialogType)
    {
        // A logged-in user is required here, because getDisplayName is called on the result
        // without a check.
        UserData userData = ManagerLocator.getUserManager().getLoggedInUser();
        String displayName = userData.getDisplayName();
        String message = parent.fragment.getContext().getString(R.string.open_challenge_text, displayName);
        // The "openChallenge" action string matches the one OpenChallengeErrorListener tests,
        // which is how a failed send gets logged as an open-challenge error.
        ChessClubsFragment.sendMessageFor(parent.fragment, message, "openChallenge");
        ServiceLocator.getAnalytics().logEvent("flows", "club", "chat",
                                         "open_challenge_create",
                                         "confirm", null,
                                         Long.toString(ChessClubsFragment.getClubId(parent.fragment)));
    }

    @Override
    public void onSecondButton(int dialogId, String dialogType)
    {
    }

    @Override
    public void onThirdButton(int dialogId, String dialogType)
    {
        logCancel();
    }

    @Override
    public void onCancelled(int dialogId)
    {
        logCancel();
    }

    /**
     * One cancel event is shared by the third button and dismissal, so the two cannot be told
     * apart in analytics.
     */
    private void logCancel()
    {
        ServiceLocator.getAnalytics().logEvent("flows", "club", "chat",
                                         "open_challenge_create",
                                         "cancel", null,
                                         Long.toString(ChessClubsFragment.getClubId(parent.fragment)));
    }
}
