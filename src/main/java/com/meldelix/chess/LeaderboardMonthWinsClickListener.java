/*
 * Switches the leaderboard screen to its monthly-wins view and keeps the current scope: a Top-100
 * view goes to Top100MonthWins, and any other view goes to MyRankMonthWins. It then marks this tab
 * selected, deselects the skill tab and recolours both indicator bars.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;

public class LeaderboardMonthWinsClickListener implements View.OnClickListener {

    final ChessLeaderboardFragment fragment;
    public LeaderboardMonthWinsClickListener(ChessLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The event is tracked only when the current view is a skill-score type. Taps on an
        // already active monthly view log nothing.
        if (ChessLeaderboardFragment.getViewType(fragment)
                .isSkillScoreType())
        {
            ServiceLocator.getTracker()
                    .trackEvent("flows",
                                "leaderboard",
                                "monthly_wins",
                                "click",
                                null,
                                null,
                                null);
        }

        // The view type is read again before showView is called, so the scope tested here is still
        // the one active before the switch.
        if (ChessLeaderboardFragment.getViewType(fragment)
                .isTop100Subset())
        {
            ChessLeaderboardFragment.showView(fragment, LeaderboardType.Top100MonthWins);
        }
        else
        {
            ChessLeaderboardFragment.showView(fragment, LeaderboardType.MyRankMonthWins);
        }
        // Selection and indicator colours are set after showView and change only the two tabs'
        // visual state.
        v.setSelected(true);
        ChessLeaderboardFragment.getSkillButton(fragment)
                .setSelected(false);
        ChessLeaderboardFragment.getMonthlyIndicator(fragment)
                .setBackgroundColor(ChessLeaderboardFragment.getFragmentContext(fragment)
                                            .getResources()
                                            .getColor(R.color.leaderboard_indicator_selected));
        ChessLeaderboardFragment.getSkillIndicator(fragment)
                .setBackgroundColor(ChessLeaderboardFragment.getFragmentContext(fragment)
                                            .getResources()
                                            .getColor(R.color.leaderboard_indicator_deselected));
    }
}
