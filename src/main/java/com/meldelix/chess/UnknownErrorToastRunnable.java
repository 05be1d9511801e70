/*
 * Shows a short toast with the unknown remote error message using the login fragment's context,
 * wrapped as a Runnable so it can be posted to the UI thread.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class UnknownErrorToastRunnable implements Runnable {
    final UserLoginFragment fragment;

    public UnknownErrorToastRunnable(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Toast.makeText(this.fragment.getContext(), this.fragment.getResourceString(StringIds.error_message_remote_service_command_unknown_error), Toast.LENGTH_SHORT).show();
    }
}
