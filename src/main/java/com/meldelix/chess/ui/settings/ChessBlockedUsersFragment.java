/*
 * Supplies the blocked-users screen with a BlockedUsersAdapter, returned from createAdapter where
 * the base fragment expects a BlockedUsersAdapter2.
 */
package com.meldelix.chess.ui.settings;

import com.meldelix.chess.BlockedUsersAdapter;
import com.meldelix.chess.BlockedUsersAdapter2;
import com.meldelix.wfframework.ui.settings.BlockedUsersFragment;

public class ChessBlockedUsersFragment extends BlockedUsersFragment {

    @Override
    public BlockedUsersAdapter2 createAdapter() {
        return new BlockedUsersAdapter();
    }

}
