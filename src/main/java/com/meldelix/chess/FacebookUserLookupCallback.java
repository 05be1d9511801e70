/*
 * Sits between a Facebook user lookup and the manager. A found user goes to handleFacebookResult
 * with the arguments kept at construction. A FacebookUserNotFound error is retried according to
 * the sync mode, and other errors are reported through notifyFailure.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

/** Hands a found user on to the manager; on failure falls back to another
 * lookup or reports the error.
 */
class FacebookUserLookupCallback implements ServiceCallback {
    final UserManager manager;
    final String tokenOrEmail;
    final ServiceCallback delegate;
    final SyncType attachMode;
    final boolean showErrors;
    final ServiceCallbackBase userCallback;

    FacebookUserLookupCallback(UserManager manager, String tokenOrEmail,
            ServiceCallback delegate, SyncType attachMode, boolean showErrors,
            ServiceCallbackBase userCallback) {

        this.manager = manager;
        this.tokenOrEmail = tokenOrEmail;
        this.delegate = delegate;
        this.attachMode = attachMode;
        this.showErrors = showErrors;
        this.userCallback = userCallback;
    }

    public void onComplete(Object returnData) {
        WFUser facebookUser = (WFUser) returnData;
        retryWithUser(facebookUser);
    }

    public void retryWithUser(WFUser facebookUser) {
        manager.handleFacebookResult(tokenOrEmail, delegate, facebookUser, attachMode, showErrors, userCallback);
    }

    public void onError(ErrorCode errorCode, String userMessage) {
        Context context = manager.getAppContext();

        // When the user is not found, Login mode retries as a token login and Attach mode fetches
        // the current user, both with userCallback; any other mode fails. For example, Attach with
        // a current user that already has a valid Facebook id stops with FacebookAlreadyAttached
        // and makes no fetch.
        if (errorCode == ErrorCode.FacebookUserNotFound) {
            if (attachMode == SyncType.Login) {
                // tokenOrEmail is passed here as the Facebook token.
                ManagerLocator.getSessionManager().loginWithFacebookToken(context, tokenOrEmail, userCallback, ThreadMode.BackgroundThreadCallbackToUI);
            } else if (attachMode == SyncType.Attach) {
                if (manager.findCurrentUser() != null && manager.findCurrentUser().hasValidFacebookId()) {
                    userMessage = context.getString(R.string.error_message_facebook_attach_failed_already_attached_to_facebook);
                    manager.notifyFailure(delegate, ErrorCode.FacebookAlreadyAttached, userMessage, showErrors);
                    return;
                }

                ManagerLocator.getSessionManager().fetchCurrentUser(context, manager.getCurrentUserId(), userCallback, ThreadMode.BackgroundThreadCallbackToUI);
            } else {
                userMessage = context.getString(R.string.error_message_facebook_attach_failed_unknown_error);
                manager.notifyFailure(delegate, ErrorCode.FacebookAttachFailed, userMessage, showErrors);
            }
        } else {
            // Errors other than FacebookUserNotFound discard the incoming message and use the
            // generic text.
            userMessage = context.getString(R.string.error_message_facebook_attach_failed_unknown_error);
            manager.notifyFailure(delegate, ErrorCode.FacebookAttachFailed, userMessage, showErrors);
        }
    }
}
