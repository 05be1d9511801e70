/*
 * Handles the server reply to a Facebook attach. handleResult checks whether a returned user's
 * Facebook id matches the logged-in Facebook profile. On a mismatch it sets attachBlocked and
 * skips all user setup; otherwise it makes the user current, gives it to the session, optionally
 * loads user data and signals the login. onSuccess then reports either an already-attached error
 * or the user. onFailure maps known login errors to specific codes.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class FacebookAttachCallback extends ServiceCallbackBase<WFUser, WFUser> {

    FacebookAttachCallback(UserManager manager, Context context, ServiceCallback outerCallback) {
        super(context, outerCallback);
        this.manager = manager;
    }

    final UserManager manager;

    /**
     * Set by handleResult and read by onSuccess, so the block is reported only if handleResult has
     * already run on this instance.
     */
    private boolean attachBlocked = false;

    @Override
    public void onSuccess(int messageId, WFUser user) {
        if (attachBlocked) {
            Context context = getContext();
            callback.onError(ErrorCode.FacebookAlreadyAttached, context.getString(R.string.error_message_facebook_attach_failed_already_attached_to_facebook));
        } else {
            if ( WFApplication.getInstance().hasAdProvider() ) {
                WFApplication.getInstance().getAdProvider().onUserAuthenticated(getContext().getApplicationContext(), user, WFApplication.getInstance().getAnalyticsProvider());
            }
            callback.onComplete(user);
        }
        // Guest mode is cleared even when the attach was blocked.
        manager.setGuestMode(false);
    }

    @Override
    public void handleResult(int messageId, WFUser result) {
        if (ServiceLocator.getFacebookService().isLoggedIn()) {
            PlayerProfile playerProfile = ServiceLocator.getFacebookService().getCurrentProfile();
            // A block needs a profile, a result and a valid Facebook id on the result, with the
            // ids differing. For example, id "A" against profile id "B" blocks, while a null
            // profile falls through to the normal setup.
            if (playerProfile != null && result != null && result.hasValidFacebookId() && !result.getFacebookId().equals(playerProfile.getId())) {
                attachBlocked = true;
                return;
            }
        }

        manager.setCurrentUser(result, true);
        ManagerLocator.getSessionManager().setUser(result);
        if (ManagerLocator.getUserService().isGuestLoginAllowed()) {
            manager.loadCurrentUserData(null, ThreadMode.CurrentThread);
        }
        manager.onUserLoggedIn(result);
    }

    @Override
    public void onFailure(int messageId, ApiError serverErrorCode, String errorMessage) {
        switch (serverErrorCode) {
            case UsernameAlreadyExists:
                notifyErrorResource(ErrorCode.UsernameAlreadyExists, R.string.error_message_user_login_username_taken);
                break;
            case IncorrectPassword:
                notifyErrorResource(ErrorCode.IncorrectPassword, R.string.error_message_user_login_password_incorrect);
                break;
            case UserNotFound:
                notifyErrorResource(ErrorCode.UserNotFound, R.string.error_message_user_login_email_not_found);
                break;
            case UnactivatedAccount:
                notifyErrorResource(ErrorCode.UnactivatedAccount, R.string.error_message_user_login_account_not_activated);
                break;
            case PasswordNotSet:
                notifyErrorResource(ErrorCode.PasswordNotSet, R.string.error_message_user_login_password_not_set);
                break;
            default:
                super.onFailure(messageId, serverErrorCode, errorMessage);
        }
    }
}
