/*
 * Challenge button on a club member row: passes that row's user id and the source tag
 * from_member_list to the adapter's selection listener.
 */
package com.meldelix.chess;

import android.view.View;

class MemberChallengeClickListener implements View.OnClickListener {
    final ClubMembersAdapter adapter;
    final long userId;


    MemberChallengeClickListener(ClubMembersAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        adapter.selectionListener.onChallengeClick(userId, "from_member_list");
    }
}
