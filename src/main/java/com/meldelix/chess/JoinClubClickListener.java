/*
 * Tracks a join click with the club id, then reports the tapped club's name and id to the
 * adapter's selection listener; the click itself does not join the club.
 */
package com.meldelix.chess;

import android.view.View;

class JoinClubClickListener implements View.OnClickListener {
    final ClubsListAdapter adapter;
    final GuildInfo club;

    JoinClubClickListener(ClubsListAdapter adapter, GuildInfo club) {
        this.adapter = adapter;
        this.club = club;
    }

    @Override
    public void onClick(View view) {
        ServiceLocator.getTracker().trackEvent("flows", "club", "join", "click", null, null, Long.toString(club.getGuildId()));
        adapter.selectionListener.onClubSelected(club.getName(), club.getGuildId());
    }

}
