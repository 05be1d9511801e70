package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment.Builder;
import com.meldelix.wfframework.ui.gamelist.GameCreateFragment;

/**
 * Handles the outcome of the account merge. Both paths first dismiss the Merging dialog opened by
 * MergeRequestCallback. A timeout goes to triggerMergeFailure, and any other error goes to
 * startMergeFor with the logout-on-merge-error title and the message. Success shows a one-button
 * dialog under the MergeSuccess key.
 */
class MergeResultCallback implements ServiceCallback {
    final MergeRequestCallback owner;

    MergeResultCallback(MergeRequestCallback runnable) {
        owner = runnable;
    }

    @Override
    public void onComplete(Object obj)
    {
        onMergeSucceeded((WFUser)obj);
    }

    @Override
    public void onError(ErrorCode errorcode, String s)
    {
        owner.fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Merging.ordinal());
        // A timeout is handled apart from other errors and gets no error message.
        if(errorcode == ErrorCode.MergingAccountsTimedOut)
            GameCreateFragment.triggerMergeFailure(owner.fragment);
        else
            GameCreateFragment.startMergeFor(owner.fragment, owner.fragment.getLocalizedString(StringIds.error_message_facebook_logout_on_merge_error_title), s);
    }

    public void onMergeSucceeded(WFUser wfuser)
    {
        owner.fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Merging.ordinal());
        Builder builder = new Builder(owner.fragment.getContext(), DialogKey.GameCreateFragment_MergeSuccess.ordinal());
        builder.setTitle(owner.fragment.getLocalizedString(StringIds.user_merge_success_title));
        builder.setMessage(owner.fragment.getLocalizedString(StringIds.user_merge_success_message));
        // The dialog's only button is set as the negative button.
        builder.setNegativeButton(StringIds.general_ok);
        WFNewAlertDialogFragment dialogfragment = builder.build();
        owner.fragment.showDialog(dialogfragment);
    }
}
