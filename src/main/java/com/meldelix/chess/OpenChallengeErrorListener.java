package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.clubs.ChessClubsFragment;

public class OpenChallengeErrorListener implements FailureListener
{
    final ChessClubsFragment fragment;
    final String action;

    public OpenChallengeErrorListener(ChessClubsFragment fragment, String action)
    {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onFailure(ApiError errorCode, String error, JsonObject callParams)
    {
        // The action is fixed when the listener is created, so a single instance always reports,
        // or always ignores, every failure it receives.
        if (action.equals("openChallenge"))
        {
            ServiceLocator.getAnalytics().logEvent("flows", "club", "chat",
                                             "open_challenge_create",
                                             "error", null,
                                             Long.toString(ChessClubsFragment.getClubId(fragment)));
        }
    }
}
