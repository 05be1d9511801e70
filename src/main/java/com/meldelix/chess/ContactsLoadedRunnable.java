/*
 * Runs after the contacts load, ending the pull-to-refresh spinner and refreshing the fragment's
 * adapters, but only while the fragment is still active.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

class ContactsLoadedRunnable implements Runnable {
    final FacebookContactsCallback callback;

    ContactsLoadedRunnable(FacebookContactsCallback callback2) {
        this.callback = callback2;
    }

    @Override
    public void run() {
        if (this.callback.fragment.isFragmentActive()) {
            // When the callbacks are null, the spinner step is skipped but the adapters are still
            // refreshed.
            if (this.callback.fragment.getCallbacks() != null) {
                this.callback.fragment.getCallbacks().getPullToRefreshAttacher().setRefreshComplete();
            }
            this.callback.fragment.refreshAdapters();
        }
    }
}
