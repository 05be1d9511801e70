/*
 * Profile tile on a club member row: logs a view_profile event labelled with the current user's
 * id, then hands the tapped member's id and the adapter's member id list to onInviteClick.
 */
package com.meldelix.chess;

import android.view.View;

class MemberProfileClickListener implements View.OnClickListener {
    final ClubMembersAdapter adapter;
    final long userId;


    MemberProfileClickListener(ClubMembersAdapter adapter, long userId) {
        this.adapter = adapter;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        ServiceLocator.getAnalytics().logEvent("flows", "club",
            "member_list", "view_profile", "click",
            null, Long.toString(adapter.getCurrentUserId()));
        adapter.selectionListener.onInviteClick(userId, adapter.memberIds);
    }
}
