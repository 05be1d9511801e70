/*
 * Batch user-load callback that adds the loaded users to the fragment's list adapter, refreshes
 * the adapter, and then requests stats. The stats request uses the list given at construction, not
 * loadedUsers. On failure nothing is added and no stats are requested.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.gamenav.ChessGameNavListFragment;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class GameNavUserListCallback implements UsersLoadListener {

    final ChessGameNavListFragment fragment;
    final List users;

    public GameNavUserListCallback(ChessGameNavListFragment fragment, List users) {
        this.fragment = fragment;
        this.users = users;
    }

    @Override
    public void onUsersLoaded(List<WFUser> loadedUsers) {
        fragment.getListAdapter(fragment).addUsers(loadedUsers);
        fragment.getAdapter(fragment).notifyDataSetChanged();
        fragment.requestUserStats(fragment, users);
    }

    @Override
    public void onFailure(ApiError errorCode, String message) {

    }

}
