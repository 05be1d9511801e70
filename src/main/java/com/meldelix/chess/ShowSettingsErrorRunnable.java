/*
 * Handles a failed my-rank request on the UI thread. It refetches the leaderboards, dismisses the
 * transitioning progress dialog and shows a short toast about the settings change error.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;

class ShowSettingsErrorRunnable implements Runnable {
    final MyRankResultCallback owner;

    ShowSettingsErrorRunnable(MyRankResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ChessLeaderboardFragment.fetchLeaderboards(owner.fragment);
        owner.fragment.dismissDialogOnUiThread(DialogKey.LeaderboardFragment_Transitioning.ordinal());
        Toast.makeText(ChessLeaderboardFragment.getFragmentContext(owner.fragment), R.string.leaderboard_opt_in_settings_change_error, Toast.LENGTH_SHORT).show();
    }
}
