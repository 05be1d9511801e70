/*
 * Tracks the outcome of a user invite for the contact list fragment. onOpen counts as a success
 * and posts a success toast to the UI thread; onFinish and onClose count as cancels, and onClose
 * also posts InviteFailureRunnable.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.facebook.FacebookContactListFragment;

public class InviteListenerImpl implements SimpleActionListener {
    final FacebookContactListFragment fragment;

    public InviteListenerImpl(FacebookContactListFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onOpen() {
        trackInviteEvent(true);
        ThreadUtils.runOnUiThread(new InviteSuccessToastRunnable(this));
    }

    @Override
    public void onFinish() {
        trackInviteEvent(false);
    }

    @Override
    public void onClose() {
        trackInviteEvent(false);
        ThreadUtils.runOnUiThread(new InviteFailureRunnable(this));
    }

    /**
     * Every outcome logs a display count, then click on success or cancel otherwise. Both onFinish
     * and onClose count as cancel.
     */
    public void trackInviteEvent(boolean success) {
        // Logged on every call, so each outcome yields two count events, display plus either click
        // or cancel.
        ServiceLocator.getAnalytics().logCount("flows", "request", "invite_user", "display", null, null, null, true);
        if (success) {
            ServiceLocator.getAnalytics().logCount("flows", "request", "invite_user", "click", null, null, null, true);
        } else {
            ServiceLocator.getAnalytics().logCount("flows", "request", "invite_user", "cancel", null, null, null, true);
        }
        // A social event is logged only on success, and only when a current user exists.
        if (success) {
            WFUser user = ManagerLocator.getUserManager().getCurrentUser();
            if (user != null) {
                String fbId = user.getFacebookId();
                String inviteId = null;
                if (this.fragment.m_selectedContact != null) {
                    // Prefixing an empty string turns the contact id into text; with no selected
                    // contact the invite id stays null.
                    inviteId = "" + this.fragment.m_selectedContact.getId();
                }
                ServiceLocator.getAnalytics().logSocial(fbId, inviteId, "request", "invite_user", null, null, this.fragment.m_inviteToken, true);
            }
        }
    }
}
