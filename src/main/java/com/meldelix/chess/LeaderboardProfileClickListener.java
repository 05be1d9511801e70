/*
 * Opens the profile browser at the clicked leaderboard entry. It passes the ids of all entries in
 * the adapter's current result so the profile screen can step through them. A title is built from
 * the adapter's filter, and the profile source is chosen by whether that filter is a Top-100
 * subset.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.profiles.ChessProfilesActivity;
import com.meldelix.wfframework.datamodel.WFLeaderboardEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LeaderboardProfileClickListener implements View.OnClickListener {

    final LeaderboardAdapter adapter;
    final WFLeaderboardEntry entry;
    LeaderboardProfileClickListener(LeaderboardAdapter adapter, WFLeaderboardEntry entry)
    {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {

        final List<WFLeaderboardEntry> leaderboardEntries = adapter.leaderboardResult.getLeaderboardEntries();
        final long gwfId = entry.getGWFId();
        // Does nothing for an entry without a positive id, or when the result holds no entries.
        if (gwfId <= 0 || leaderboardEntries == null || leaderboardEntries.size() == 0)
        {
            return;
        }
        // Entries with an id of 0 or below are skipped. For example, a result of 5 entries where
        // one has id 0 yields a list of 4 ids.
        final List<Long> entryIndex = new ArrayList<>(leaderboardEntries.size());
        for (WFLeaderboardEntry e : leaderboardEntries)
        {
            final long gwfId2 = e.getGWFId();
            if (gwfId2 > 0)
            {
                entryIndex.add(gwfId2);
            }
        }

        String leaderboardName;
        if (adapter.filter.isSkillScoreType()) {
            leaderboardName = adapter.context.getString(R.string.profile_skill_rating_leaderboard_action_bar);
        } else {
            // The month name follows the default locale and the current date, and it fills the
            // format placeholder in the monthly title string.
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.getDefault());
            String monthName = String.format(adapter.context.getString(R.string.LeaderboardMonthBoardTitle), monthFormat.format(new Date()));
            leaderboardName = monthName;
        }

        ProfileSource profileSource = adapter.filter.isTop100Subset() ? ProfileSource.LEADERBOARD_TOP100 : ProfileSource.LEADERBOARD;
        ChessProfilesActivity.launch(adapter.context, entryIndex, gwfId, leaderboardName, new ProfileNavParams(0L, profileSource));
    }
}
