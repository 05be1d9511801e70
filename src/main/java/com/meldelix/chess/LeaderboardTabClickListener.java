/*
 * Selects the skill-rating tab by switching to the skill score type while keeping the current
 * subset. For example, Top100MonthWins becomes Top100Skill and MyRankMonthWins becomes
 * MyRankSkill. It then updates button selection and indicator colours.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.leaderboard.ChessLeaderboardFragment;

public class LeaderboardTabClickListener implements View.OnClickListener {
    final ChessLeaderboardFragment fragment;

    public LeaderboardTabClickListener(ChessLeaderboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The click is logged only when leaving a non-skill view, so tapping the skill tab while
        // it is already showing logs nothing.
        if (!(ChessLeaderboardFragment.getViewType(fragment).isSkillScoreType())) {
            ServiceLocator.getAnalytics().logEvent("flows", "leaderboard", "skill_rating", "click", null, null, null);
        }

        if (ChessLeaderboardFragment.getViewType(fragment).isTop100Subset()) {
            ChessLeaderboardFragment.showView(fragment, LeaderboardType.Top100Skill);
        } else {
            ChessLeaderboardFragment.showView(fragment, LeaderboardType.MyRankSkill);
        }
        // The tapped view becomes selected and the monthly button deselected, and the two
        // indicators swap colours to match.
        v.setSelected(true);
        ChessLeaderboardFragment.getMonthlyButton(fragment).setSelected(false);
        ChessLeaderboardFragment.getSkillIndicator(fragment).setBackgroundColor(ChessLeaderboardFragment.getFragmentContext(fragment).getResources().getColor(R.color.leaderboard_indicator_selected));
        ChessLeaderboardFragment.getMonthlyIndicator(fragment).setBackgroundColor(ChessLeaderboardFragment.getFragmentContext(fragment).getResources().getColor(R.color.leaderboard_indicator_deselected));
    }
}
