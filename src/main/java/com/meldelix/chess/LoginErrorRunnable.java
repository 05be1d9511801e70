/*
 * Runs on the UI thread after the user fetch that follows a Facebook login fails. When the error
 * is FacebookAlreadyAttached and the "account-merge" feature is enabled, it swaps the progress
 * dialog for a yes/no merge-suggestion dialog. Any other case shows a general error with the
 * service message and calls postLoginUi(true). The fragment is reached through the owner chain
 * LoginResultCallback, LoginFinishedRunnable, FacebookLoginListener.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment.Builder;

class LoginErrorRunnable implements Runnable {
    final LoginResultCallback owner;
    final ErrorCode errorCode;
    final String message;

    LoginErrorRunnable(LoginResultCallback facebookLoginRunnable, ErrorCode errorCode, String s) {
        this.owner = facebookLoginRunnable;
        this.errorCode = errorCode;
        this.message = s;

    }

    @Override
    public void run()
    {
        if(errorCode == ErrorCode.FacebookAlreadyAttached && ServiceLocator.getFeatureConfig().isFeatureEnabled("account-merge"))
        {
            // The progress dialog is dismissed before the merge dialog is shown, under its own
            // MergeRequest key.
            owner.owner.owner.fragment.dismissDialogOnUiThread(DialogKey.GameCreateFragment_Progress.ordinal());
            Builder builder = new Builder(owner.owner.owner.fragment.getContext(), DialogKey.GameCreateFragment_MergeRequest.ordinal());
            builder.setTitle(owner.owner.owner.fragment.getLocalizedString(StringIds.user_merge_suggest_title));
            builder.setMessage(owner.owner.owner.fragment.getLocalizedString(StringIds.user_merge_suggest_message));
            builder.setNegativeButton(owner.owner.owner.fragment.getLocalizedString(StringIds.general_no));
            builder.setPositiveButton(owner.owner.owner.fragment.getLocalizedString(StringIds.general_yes));
            WFNewAlertDialogFragment dialogfragment = builder.build();
            owner.owner.owner.fragment.showDialog(dialogfragment);
            return;
        } else
        {
            owner.owner.owner.fragment.showError(owner.owner.owner.fragment.getLocalizedString(StringIds.error_message_general_title), message);
            // This branch ends the login the same way a closed session does.
            owner.owner.owner.postLoginUi(true);
            return;
        }
    }
}
