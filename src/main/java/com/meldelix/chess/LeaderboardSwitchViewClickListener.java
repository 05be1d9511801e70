/*
 * Switches the leaderboard view when its button is tapped. Users who have opted in toggle straight
 * away. Everyone else first gets a yes/no dialog asking whether to show their rank, and
 * SwitchViewAlertCallback handles the answer.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class LeaderboardSwitchViewClickListener implements View.OnClickListener {
    final ChessLeaderboardFragment fragment;

    public LeaderboardSwitchViewClickListener(ChessLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ChessSession.getLeaderboardRepository().isOptedInToLeaderboard()) {
            fragment.toggleView();
        } else {
            Context context = fragment.getContext();
            // A null context means the fragment has no host, so no dialog is shown and the tap is
            // ignored.
            if (context != null) {
                WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(context, DialogKey.LeaderboardFragment_SwitchView.ordinal());
                builder.setTitle(fragment.getResourceString(R.string.LeaderboardShowRank));
                builder.setMessage(fragment.getResourceString(R.string.LeaderboardSwitchView));
                builder.setPositiveButton(fragment.getResourceString(R.string.general_yes));
                builder.setNegativeButton(fragment.getResourceString(R.string.general_no));

                WFNewAlertDialogFragment alert = builder.build();
                // The callback gets this listener so it can reach the fragment, and the same
                // context for its progress dialog.
                alert.setListener(new SwitchViewAlertCallback(this, context));

                fragment.showDialog(alert);
            }
        }
    }
}
