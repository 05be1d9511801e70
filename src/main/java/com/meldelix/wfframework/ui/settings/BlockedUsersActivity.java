/*
 * Hosts the blocked users screen in a single fragment: the base class's fragment container becomes
 * the content view, a root fragment is ensured, and the fragment factory supplies the
 * blocked-users fragment as that root.
 */
package com.meldelix.wfframework.ui.settings;

import android.os.Bundle;

import com.meldelix.chess.BaseChessActivity;
import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.FragmentFactory;
import com.meldelix.chess.StringIds;

public class BlockedUsersActivity extends BaseChessActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be in place before a root fragment can be ensured inside the
        // container.
        this.setContentView(this.getFragmentContainerId());
        this.ensureRootFragment();
    }

    @Override
    public String getTitleText() {
        return this.getString(StringIds.options_list_item_blocked_users_title);
    }

    @Override
    protected BaseDialogFragment createRootFragment() {
        return FragmentFactory.getInstance().createBlockedUsersFragment();
    }
}
