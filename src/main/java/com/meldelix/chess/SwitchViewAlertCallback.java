/*
 * Handles the answer to the leaderboard switch-view dialog. Only the first button acts: it shows
 * the transitioning progress dialog and opts the user in to the leaderboard. Cancelling or
 * pressing the other buttons leaves everything unchanged.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class SwitchViewAlertCallback implements AlertResultCallback {
    final Context context;
    final LeaderboardSwitchViewClickListener owner;

    SwitchViewAlertCallback(LeaderboardSwitchViewClickListener owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onCancelled(int requestCode) {

    }

    @Override
    public void onThirdButton(int requestCode, String tag) {

    }

    @Override
    public void onSecondButton(int requestCode, String tag) {

    }

    @Override
    public void onFirstButton(int requestCode, String tag) {
        String message = context.getString(R.string.general_loading);
        DialogKey key = DialogKey.LeaderboardFragment_Transitioning;
        owner.fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(context, key.ordinal(), message));
        // No callback is passed, so this progress dialog must be dismissed elsewhere by its key,
        // as ShowMyRankRunnable and ShowSettingsErrorRunnable do.
        ChessSession.getLeaderboardRepository().optInToLeaderboard(null);
    }
}
