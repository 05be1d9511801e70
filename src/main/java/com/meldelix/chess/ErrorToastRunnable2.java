/*
 * Shows an error message as a short toast on the contact list fragment, then ends pull-to-refresh
 * and refreshes the adapters, the same finishing steps as after a successful load.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class ErrorToastRunnable2 implements Runnable {
    final FacebookContactListFragment fragment;
    final String message;

    public ErrorToastRunnable2(FacebookContactListFragment fragment2, String message2) {
        this.fragment = fragment2;
        this.message = message2;
    }

    @Override
    public void run() {
        // When the fragment is inactive, no toast, spinner change or refresh happens.
        if (this.fragment.isFragmentActive()) {
            Toast.makeText(this.fragment.getContext(), this.message, Toast.LENGTH_SHORT).show();
            if (this.fragment.getCallbacks() != null) {
                this.fragment.getCallbacks().getPullToRefreshAttacher().setRefreshComplete();
            }
            this.fragment.refreshAdapters();
        }
    }
}
