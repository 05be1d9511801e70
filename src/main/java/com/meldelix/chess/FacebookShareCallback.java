/*
 * Handles the outcome of a Facebook share dialog for the contact list fragment: an error is sent
 * to Crashlytics as a logged exception, and completion does nothing.
 */
package com.meldelix.chess;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.facebook.widget.FacebookDialog;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class FacebookShareCallback implements FacebookDialog.Callback {
    final FacebookContactListFragment fragment;

    public FacebookShareCallback(FacebookContactListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception exception, Bundle bundle) {
        // Only the exception is logged; the pending call and bundle are ignored.
        Crashlytics.logException(exception);
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle) {
    }
}
