/*
 * Click handler bound to one leaderboard entry; each click passes that entry to onEntryClick on
 * the adapter's listener field, which is read at click time rather than at construction.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

class LeaderboardEntryActionClickListener implements View.OnClickListener {

    final LeaderboardAdapter adapter;
    final WFLeaderboardEntry entry;
    LeaderboardEntryActionClickListener(LeaderboardAdapter adapter, WFLeaderboardEntry entry)
    {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onEntryClick(entry);
    }
}
