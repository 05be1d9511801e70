/*
 * Receives the result of a contacts load for the fragment: success posts a ContactsLoadedRunnable
 * to the UI thread, and failure hands the message to the fragment's showToastAndRefresh.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

import java.util.List;

public class FacebookContactsCallback implements ServiceCallback {
    final FacebookContactListFragment fragment;

    public FacebookContactsCallback(FacebookContactListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onComplete(Object obj) {
        onContactsLoaded((List) obj);
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        this.fragment.showToastAndRefresh(message);
    }

    public void onContactsLoaded(List<WFUser> list) {
        // Posted through ThreadUtils so the refresh runs on the UI thread whichever thread
        // delivers the result.
        ThreadUtils.runOnUiThread(new ContactsLoadedRunnable(this));
    }
}
