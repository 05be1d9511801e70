/*
 * Shows an OK-only alert on the login fragment using the deauthorized title and message strings,
 * built when the runnable runs.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class DeauthorizedAlertRunnable implements Runnable {
    final UserLoginFragment fragment;

    public DeauthorizedAlertRunnable(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String title = this.fragment.getResourceString(StringIds.error_message_user_login_deauthorized_title);
        String message = this.fragment.getResourceString(StringIds.error_message_user_login_deauthorized_message);
        // The dialog id is the ordinal of the Deauthorized dialog key, so reordering that enum
        // changes the id the dialog is shown under.
        this.fragment.showDialog(WFNewAlertDialogFragment.createOkDialog(this.fragment.getContext(),
                DialogKey.UserLoginFragment_Deauthorized.ordinal(), title, message));
    }
}
