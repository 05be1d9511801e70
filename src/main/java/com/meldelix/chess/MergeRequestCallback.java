/*
 * Handles the answer to a merge request. On success it replaces the progress dialog with a
 * "merging" progress dialog and starts mergeAccounts, whose outcome MergeResultCallback handles.
 * On error it dismisses progress and passes the message to startMergeFor with the
 * logout-on-merge-error title. The Boolean result is not examined.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

public class MergeRequestCallback implements ServiceCallback {
    final GameCreateFragment fragment;

    public MergeRequestCallback(GameCreateFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onComplete(Object obj)
    {
        onMergeStarted((Boolean)obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String s)
    {
        fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Progress.ordinal());
        GameCreateFragment.startMergeFor(fragment, fragment.getLocalizedString(StringIds.error_message_facebook_logout_on_merge_error_title), s);
    }

    public void onMergeStarted(Boolean flag)
    {
        fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Progress.ordinal());
        // The Merging key is the one MergeResultCallback dismisses when the merge ends.
        fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(fragment.getContext(), DialogKey.GameCreateFragment_Merging.ordinal(), fragment.getLocalizedString(StringIds.user_merge_merging)));
        ManagerLocator.getUserManager().mergeAccounts(new MergeResultCallback(this));
    }
}
