package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

/**
 * Fills one member row from a batch user load, ignoring every other user in the list.
 */
class ClubMemberUsersCallback implements UsersLoadListener {
    final ClubMembersAdapter adapter;
    final long userId;
    final ClubMembersViewHolder holder;


    ClubMemberUsersCallback(ClubMembersAdapter adapter, long userId, ClubMembersViewHolder holder) {
        this.adapter = adapter;
        this.userId = userId;
        this.holder = holder;
    }

    @Override
    public void onUsersLoaded(List<WFUser> userList) {
        // Null entries are skipped. If userId is absent from the list, the row keeps whatever
        // bindView set.
        for (WFUser user : userList) {
            if (user != null && user.getUserId() == userId) {
                holder.playerTile.setupForUser(user);
                holder.usernameView.setText(user.getDisplayName());
            }
        }
    }

    /**
     * Fires when the users fail to load.
     * <br>The view is then set up from the locally known user object, if there is one.
     * @param code the error code
     * @param errorMsg the error message
     */
    @Override
    public void onFailure(ApiError code, String errorMsg) {
        // Only the tile is set here; the username keeps its earlier text.
        WFUser user = ManagerLocator.getUserLoader().getUser(userId);
        if (user != null) {
            holder.playerTile.setupForUser(user);
        }
    }
}
