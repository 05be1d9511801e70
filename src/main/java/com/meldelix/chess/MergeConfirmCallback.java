/*
 * Handles the list of accounts found for a merge. Fewer than two accounts shows the merge failure.
 * Otherwise it builds a yes/no dialog naming the first two accounts by email and name. An error
 * starts a retry with the general error title and the service message. The progress dialog is
 * dismissed on every path.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment.Builder;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

import java.util.List;

public class MergeConfirmCallback implements ServiceCallback {
    final GameCreateFragment fragment;

    public MergeConfirmCallback(GameCreateFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onComplete(Object obj)
    {
        // The raw list is assumed to hold WFUser objects.
        showMergeConfirm((List)obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String s)
    {
        fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Progress.ordinal());
        fragment.startPendingRetry(fragment.getLocalizedString(StringIds.error_message_general_title), s);
    }

    public void showMergeConfirm(List<WFUser> list)
    {
        WFNewAlertDialogFragment alertdialogfragment;
        fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Progress.ordinal());
        // For example, a single account goes to the failure path, while three accounts reach the
        // dialog but only the first two are named.
        if(list.size() < 2)
        {
            fragment.showMergeFailure();
            return;
        }
        Builder builder = new Builder(fragment.getContext(), DialogKey.GameCreateFragment_MergeConfirm.ordinal());
        String s = fragment.getLocalizedString(StringIds.user_merge_confirm_title);
        // The format arguments are, in order: the first account's email and name, then the second
        // account's email and name.
        String s1 = fragment.getFormattedText(StringIds.user_merge_confirm_message, list.get(0).getEmailAddress(), list.get(0).getName(), list.get(1).getEmailAddress(), list.get(1).getName());
        builder.setTitle(s);
        builder.setMessage(s1);
        builder.setNegativeButton(fragment.getLocalizedString(StringIds.general_no));
        builder.setPositiveButton(fragment.getLocalizedString(StringIds.general_yes));
        alertdialogfragment = builder.build();
        fragment.showDialog(alertdialogfragment);
    }
}
