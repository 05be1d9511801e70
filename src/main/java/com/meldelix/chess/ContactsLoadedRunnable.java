package com.meldelix.chess;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

class ContactsLoadedRunnable implements Runnable {
    final FacebookContactsCallback callback;

    ContactsLoadedRunnable(FacebookContactsCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public void run() {
        // Does nothing once the fragment can no longer invite; getHost is null when the fragment
        // is detached, hence the check.
        if (FacebookContactListFragment.canInviteOnFacebook(this.callback.fragment)) {
            if (this.callback.fragment.getHost() != null) {
                this.callback.fragment.getHost().getProgressController().hideProgress();
            }
            this.callback.fragment.refreshContacts();
        }
    }
}
