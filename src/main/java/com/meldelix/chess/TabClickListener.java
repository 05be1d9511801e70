/*
 * Logs analytics for main navigation tab clicks. It logs only when the clicked tab is not the
 * pager's current page, so tapping the visible tab logs nothing.
 */
package com.meldelix.chess;

import android.view.View;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;

import com.meldelix.chess.ui.gamelist.ChessGameListActivity;

public class TabClickListener implements PagerSlidingTabStrip.OnTabClickedListener {
    public TabClickListener(ChessGameListActivity activity) {
        this.activity = activity;
    }

    final ChessGameListActivity activity;

    @Override
    public void onTabClicked(View v, int position) {
        if (ChessGameListActivity.getViewPager(activity).getCurrentItem() != position) {
            // Stays empty if no branch matches, and the event is then logged with an empty label.
            String eventLabel = "";
            if (position == 0) {
                eventLabel = "profile";
            } else if (position == 1) {
                eventLabel = "gamelist";
            } else if (position == 2) {
                eventLabel = "leaderboard";
                // The leaderboard tab logs this extra event before the main_nav one.
                ServiceLocator.getAnalytics().logEvent("flows", "leaderboard", "clicked", null, null, null, null);
            } else if (position == ChessGameListActivity.gameCreationTab) {
                eventLabel = "game_creation";
            } else if (ChessGameListActivity.clubsEnabled && position == 3) {
                eventLabel = "club";
            }
            ServiceLocator.getAnalytics().logEvent("flows", "main_nav", eventLabel, "clicked", null, null, null);
        }
    }
}
