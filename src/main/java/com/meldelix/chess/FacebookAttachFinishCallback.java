/*
 * Finishes a Facebook attach after the pending friend users are fetched. Whether the fetch
 * delivers a list or an error, both paths look up the manager's current user. If one exists, they
 * log a Facebook connect event in Attach or Login mode, mark accounts changed, notify the ad
 * provider and complete the parent's callback. Otherwise failAttach logs out of the social
 * manager, resets the session and reports FacebookAttachFailed to the parent's delegate. Only the
 * list path clears guest mode.
 */
package com.meldelix.chess;

import android.os.Build;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class FacebookAttachFinishCallback implements ServiceCallback {

    final FacebookAttachUserCallback parent;

    FacebookAttachFinishCallback(FacebookAttachUserCallback parent) {
        this.parent = parent;
    }

    public void onComplete(Object result) {
        List<WFUser> allUsers = (List<WFUser>) result;

        onUsersLoaded(allUsers);
    }

    /**
     * A failed fetch still completes the attach when a current user exists.
     */
    public void onError(ErrorCode code, String err) {
        WFUser currentUser = parent.manager.findCurrentUser();
        if (currentUser != null) {
            if (parent.attachMode == SyncType.Attach || parent.attachMode == SyncType.Login) {
                // log the facebook connect event
                ServiceLocator.getAnalytics().logConnect(
                        currentUser.getFacebookId(),
                        "fb_connect",
                        DeviceUtils.getOsName(),
                        Build.VERSION.RELEASE,
                        Build.MODEL,
                        DeviceUtils.getDeviceId(parent.getContext()),
                        false);
            }

            ManagerLocator.getSessionManager().setAccountsChanged(true);

            if ( WFApplication.getInstance().hasAdProvider() ) {
                WFApplication.getInstance().getAdProvider().onUserAuthenticated(parent.getContext().getApplicationContext(), currentUser, WFApplication.getInstance().getAnalyticsProvider());
            }
            parent.callback.onComplete(currentUser);
        } else {
            failAttach();
        }
    }

    public void onUsersLoaded(List<WFUser> allUsers) {
        WFUser currentUser = parent.manager.findCurrentUser();
        if (currentUser != null) {
            if (parent.attachMode == SyncType.Attach || parent.attachMode == SyncType.Login) {
                // log the facebook connect event
                ServiceLocator.getAnalytics().logConnect(
                        currentUser.getFacebookId(),
                        "fb_connect",
                        DeviceUtils.getOsName(),
                        Build.VERSION.RELEASE,
                        Build.MODEL,
                        DeviceUtils.getDeviceId(parent.getContext()),
                        false);
            }

            ManagerLocator.getSessionManager().setAccountsChanged(true);

            if ( WFApplication.getInstance().hasAdProvider() ) {
                WFApplication.getInstance().getAdProvider().onUserAuthenticated(parent.getContext().getApplicationContext(), currentUser, WFApplication.getInstance().getAnalyticsProvider());
            }
            parent.callback.onComplete(currentUser);
            // The callback is completed before guest mode is cleared, so it runs while the guest
            // flag still holds its earlier value.
            parent.manager.setGuestMode(false);
        } else {
            failAttach();
        }
    }

    /**
     * The failure is reported through the manager with the parent's delegate and showErrors flag,
     * after the social logout and session reset.
     */
    private void failAttach() {
        ServiceLocator.getSocialManager().logout(parent.getContext());

        ManagerLocator.getSessionManager().resetSession();

        parent.manager.notifyFailure(parent.delegate, ErrorCode.FacebookAttachFailed,
                parent.getContext().getString(R.string.error_message_facebook_attach_failed_unknown_error),
                parent.showErrors);
    }
}
