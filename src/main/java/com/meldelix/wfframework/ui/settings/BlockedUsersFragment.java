/*
 * Shows and edits the user's blocked list. onCreateView inflates the layout, wires an adapter
 * whose unblock action comes back to onUnblock, and starts the load with the loading view showing.
 * Unblocking takes two steps: onUnblock asks for confirmation with a dialog whose listener gets
 * this fragment and the user, and unblockUser sends the request with a callback bound to both.
 * While the fragment is resumed, the user manager's active-users flag is kept disabled.
 */
package com.meldelix.wfframework.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelix.chess.BaseDialogFragment;
import com.meldelix.chess.BlockedUserActionListener;
import com.meldelix.chess.BlockedUsersAdapter2;
import com.meldelix.chess.BlockedUsersErrorListener;
import com.meldelix.chess.BlockedUsersLoadCallback;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.LayoutResources;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.StringIds;
import com.meldelix.chess.UnblockCallback;
import com.meldelix.chess.UnblockResultListener;
import com.meldelix.chess.UserIdList;
import com.meldelix.chess.ViewIds2;
import com.meldelix.chess.WFApplication;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class BlockedUsersFragment extends BaseDialogFragment implements BlockedUserActionListener {
    public ListView listView;
    public View loadingView;
    public BlockedUsersAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(this.getLayoutResId(), container, false);
        this.listView = (ListView) rootView.findViewById(ViewIds2.blocked_users_list_view);
        this.loadingView = rootView.findViewById(ViewIds2.loading_container_view);
        // createAdapter is a public hook, so a subclass can supply its own adapter; it is set up
        // here like the default one.
        this.adapter = this.createAdapter();
        // Registering this fragment as the unblock listener routes the adapter's unblock action to
        // onUnblock.
        this.adapter.setUnblockListener(this);
        this.listView.setAdapter(this.adapter);
        // The load runs last because loadBlockedUsers uses loadingView, which must already be
        // assigned.
        this.loadBlockedUsers();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Disabled on resume and enabled again in onPause, before super, so the flag is only set
        // while the fragment is in the foreground.
        ManagerLocator.getUserManager().setActiveUsersDisabled(true);
    }

    @Override
    public void onPause() {
        ManagerLocator.getUserManager().setActiveUsersDisabled(false);
        super.onPause();
    }

    /**
     * Subclasses can override this to inflate a different layout with the same view ids.
     */
    protected int getLayoutResId() {
        return LayoutResources.blocked_users_fragment;
    }

    public BlockedUsersAdapter2 createAdapter() {
        return new BlockedUsersAdapter2();
    }

    public void showErrorDialog(String message, boolean reloadOnOk) {
        WFNewAlertDialogFragment alert = WFNewAlertDialogFragment.createOkDialog(WFApplication.getInstance(),
                DialogKey.BlockedUsers_Error.dialogOrdinal(),
                this.getString(StringIds.error_message_general_title), message);
        // With reloadOnOk false the OK dialog has no listener, so closing it does nothing more.
        if (reloadOnOk) {
            alert.setListener(new BlockedUsersErrorListener(this));
        }
        this.showDialog(alert);
    }

    protected void loadBlockedUsers() {
        // Show the loading indicator while the blocked users load.
        this.loadingView.setVisibility(View.VISIBLE);

        // The loading view shown above is not hidden anywhere in this method, so hiding it is left
        // to the callback, which holds this fragment.
        ManagerLocator.getUserManager().fetchFriends(
                new BlockedUsersLoadCallback(this)
        );
    }

    @Override
    public void onUnblock(WFUser user) {
        // A null user is ignored, and no confirmation dialog appears.
        if (user != null) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(WFApplication.getInstance(), DialogKey.BlockedUsers_Confirm.dialogOrdinal());
            builder.setMessage(this.getString(StringIds.options_unblock_user_confirm, user.getName()));
            builder.setPositiveButton(StringIds.options_unblock_user_yes);
            builder.setNegativeButton(StringIds.general_cancel);

            WFNewAlertDialogFragment alertDialog = builder.build();
            // The listener holds both the fragment and the user, so the answer to the dialog can
            // act on this exact user.
            alertDialog.setListener(new UnblockResultListener(this, user));
            this.showDialog(alertDialog);
        }
    }

    public void unblockUser(WFUser user) {
        // The request always carries exactly one user, wrapped in a UserIdList built from this
        // fragment and that user.
        UserIdList blockedUserIds = new UserIdList(this, user);
        ManagerLocator.getUserManager().unblockUsers(blockedUserIds, new UnblockCallback(this, user));
    }
}
