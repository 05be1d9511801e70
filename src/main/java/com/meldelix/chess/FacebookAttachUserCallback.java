/*
 * Server callback for attaching a Facebook account to a user. handleResult stores the returned
 * user in one of two ways: as a new current user with encoded authentication and Facebook info, or
 * as an update to a cached user. It then signals the login, updates the Facebook name and syncs
 * the session. onSuccess fetches users for the profile's pending friend names and passes the
 * outcome to FacebookAttachFinishCallback, which reads this object's manager, mode, delegate and
 * showErrors.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class FacebookAttachUserCallback extends ServiceCallbackBase<WFUser, WFUser> {

    FacebookAttachUserCallback(UserManager manager, final Context context,
            ServiceCallback callback, SyncType attachMode, ServiceCallback delegate, boolean showErrors) {
        super(context, callback);

        this.manager = manager;
        this.attachMode = attachMode;
        this.delegate = delegate;
        this.showErrors = showErrors;
    }

    final UserManager manager;
    final ServiceCallback delegate;
    final SyncType attachMode;
    final boolean showErrors;

    @Override
    public void onSuccess(int messageId, WFUser result) {
        // Without a valid Facebook session the attach ends with FacebookUserNotFound and no fetch
        // is made.
        if (ServiceLocator.getFacebookService().isSessionValid()) {
            manager.fetchUsers(ServiceLocator.getFacebookService().getCurrentProfile().getPendingFriendNames(),
                    new FacebookAttachFinishCallback(this));
        } else {
            notifyErrorResource(ErrorCode.FacebookUserNotFound, R.string.error_message_facebook_attach_failed_unknown_error);
        }
    }

    @Override
    public void handleResult(int messageId, WFUser result) {
        // The profile may be null, so its id and name are only read when it is present.
        PlayerProfile playerProfile = ServiceLocator.getFacebookService().getCurrentProfile();
        // result must be non-null here, since getUserId is called on it. A user not yet cached
        // gets its authentication encoded from its email address and the stored key before it is
        // made current.
        if (!manager.isCachedUser(result.getUserId())) {
            String encodedSN = result.getEmailAddress();
            String secret = UserCenter.getAuthenticationKey(getContext());
            result.setEncodedAuthentication(encodedSN, secret);
            manager.setCurrentUser(result, true);
            if (playerProfile != null) {
                manager.updateFacebookInfo(result,
                        playerProfile.getId(),
                        result.getFacebookInviteFeed(),
                        result.getFacebookShareFeed(),
                        result.getLastGameActiveDate());
            }
        } else {
            manager.updateUser(result);
        }
        manager.onUserLoggedIn(result);
        if (playerProfile != null) {
            manager.updateFacebookName(result, playerProfile.getFullName());
        }

        // The session receives whichever user the manager now holds as current, not result
        // directly.
        if (manager.hasCurrentUser()) {
            ManagerLocator.getSessionManager().setUser(manager.findCurrentUser());
            if (ManagerLocator.getUserService().isGuestLoginAllowed()) {
                manager.loadCurrentUserData(null, ThreadMode.CurrentThread);
            }
        }
    }

    @Override
    public void onFailure(int messageId, ApiError serverErrorCode, String errorMessage) {
        // Every server failure becomes FacebookAttachFailed with the generic message, whatever the
        // ApiError.
        manager.notifyFailure(delegate, ErrorCode.FacebookAttachFailed,
                getContext().getString(R.string.error_message_facebook_attach_failed_unknown_error), showErrors);
    }
}
