/*
 * Shows an OK dialog that explains ranking on the leaderboard screen. Its message depends on the
 * current view: either monthly-wins type gets the wins text, and every other view gets the
 * skill-rating text.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.View;

import com.meldelix.chess.app.ChessApplication;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class LeaderboardRankTooltipClickListener implements View.OnClickListener {

    final ChessLeaderboardFragment fragment;
    public LeaderboardRankTooltipClickListener(ChessLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both strings are read from the application context, so they resolve the same way whether
        // or not the fragment has an activity.
        Context context = ChessApplication.getChessApplication();
        final String rankToolTipMessage;
        if (ChessLeaderboardFragment.getViewType(fragment) == LeaderboardType.MyRankMonthWins
            || ChessLeaderboardFragment.getViewType(fragment) == LeaderboardType.Top100MonthWins)
        {
            // monthly wins
            rankToolTipMessage = context.getString(R.string.leaderboard_wins_rank_tool_tip_msg);
        }
        else
        {
            // skill score
            rankToolTipMessage = context.getString(R.string.leaderboard_sr_rank_tool_tip_msg);
        }
        // The dialog is built with the Leaderboard_Rank_Tool_Tip ordinal as its id and handed to
        // the fragment to display.
        WFNewAlertDialogFragment dialog =
                WFNewAlertDialogFragment.createOkDialog(context,
                                                        DialogType.Leaderboard_Rank_Tool_Tip.dialogOrdinal(),
                                                        context.getString(R.string.leaderboard_rank_tool_tip_title),
                                                        rankToolTipMessage);
        fragment.showDialog(dialog);
    }
}
