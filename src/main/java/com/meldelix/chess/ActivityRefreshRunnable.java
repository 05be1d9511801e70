package com.meldelix.chess;

import com.meldelix.chess.ui.game.ChessGameActivity;

/**
 * @brief shows the interstitial from the activity when run
 */
public class ActivityRefreshRunnable implements Runnable {

    final ChessGameActivity activity;

    public ActivityRefreshRunnable(final ChessGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The activity is fixed at construction, and the interstitial is shown on that instance
        // whenever this runs.
        activity.showInterstitialAd();
    }
}
