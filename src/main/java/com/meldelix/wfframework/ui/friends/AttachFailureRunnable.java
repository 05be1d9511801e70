/*
 * Reports a failed Facebook session refresh on the UI thread. If the fragment is still active, it
 * closes the refresh dialog, shows a generic error toast and rebuilds the friend lists using the
 * callback's flags.
 */
package com.meldelix.wfframework.ui.friends;

import android.widget.Toast;

import com.meldelix.wfframework.R;

public class AttachFailureRunnable implements Runnable {

    public final FacebookAttachCallback callback;

    public AttachFailureRunnable(FacebookAttachCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // A fragment that is no longer active is left untouched.
        if (!FacebookContactListFragment.isFragmentActive(callback.fragment)) {
            return;
        }

        callback.fragment.dismissDialog(FacebookContactListFragment.RequestCode.RefreshFacebook.ordinal());
        Toast.makeText(callback.fragment.getContext(), R.string.error_message_remote_service_command_unknown_error, Toast.LENGTH_LONG).show();
        FacebookContactListFragment.refreshFriendsAfterAttach(callback.fragment, callback.reload, callback.showProgress);
    }
}
