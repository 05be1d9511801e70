/*
 * Carries a contact-list fragment and its two refresh flags through a Facebook session refresh.
 * Success calls attachFacebookAccount directly; failure is posted to the UI thread as an
 * AttachFailureRunnable that reads these same fields.
 */
package com.meldelix.wfframework.ui.friends;

import com.meldelix.chess.ResultCallback2;
import com.meldelix.chess.ThreadUtils;

public class FacebookAttachCallback implements ResultCallback2 {

    public final FacebookContactListFragment fragment;

    /**
     * Receives the clearCache flag of refreshFacebookFriends.
     */
    public final boolean reload;

    public final boolean showProgress;

    public FacebookAttachCallback(FacebookContactListFragment fragment, boolean reload, boolean showProgress) {
        this.fragment = fragment;
        this.reload = reload;
        this.showProgress = showProgress;
    }

    @Override
    public void onFailure() {
        ThreadUtils.runOnUiThread(new AttachFailureRunnable(this));
    }

    @Override
    public void onSuccess() {
        this.fragment.attachFacebookAccount(this.reload, this.showProgress);
    }
}
