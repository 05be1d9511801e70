/*
 * Shows a short success toast for a sent invite, reaching the fragment's context through the
 * listener; InviteListenerImpl posts it to the UI thread.
 */
package com.meldelix.chess;

import android.widget.Toast;

class InviteSuccessToastRunnable implements Runnable {
    final InviteListenerImpl listener;

    InviteSuccessToastRunnable(InviteListenerImpl listener2) {
        this.listener = listener2;
    }

    @Override
    public void run() {
        Toast.makeText(this.listener.fragment.getContext(), StringIds.facebook_contact_list_user_facebook_invite_success, Toast.LENGTH_SHORT).show();
    }
}
