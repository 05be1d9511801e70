package com.meldelix.chess;

import android.widget.Toast;

class InviteFailureRunnable implements Runnable {
    final InviteListenerImpl listener;

    InviteFailureRunnable(InviteListenerImpl listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        // Shows the invite-failure message as a short toast (0).
        Toast.makeText(this.listener.fragment.getContext(), StringIds.error_message_remote_service_command_unknown_error, Toast.LENGTH_SHORT).show();
    }
}
