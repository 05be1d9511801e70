/*
 * Clears the contact list fragment's loading state; being a Runnable, it can be posted to the UI
 * thread.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class LoadingHideRunnable implements Runnable {
    final FacebookContactListFragment fragment;

    public LoadingHideRunnable(FacebookContactListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void run() {
        this.fragment.setLoading(false);
    }
}
