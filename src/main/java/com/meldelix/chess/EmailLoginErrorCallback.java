/*
 * Email login callback that, besides caching the user and clearing guest mode, starts game polling
 * after success and maps known login failures to specific error codes and messages. handleResult
 * caches the user. onSuccess clears guest mode, completes the delegate and then starts polling.
 * onFailure picks a string resource for each recognised ApiError.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class EmailLoginErrorCallback extends ServiceCallbackBase<WFUser, WFUser> {
    EmailLoginErrorCallback(UserManager manager, Context context, ServiceCallback outerCallback,
            ServiceCallback delegate) {
        super(context, outerCallback);
        this.manager = manager;
        this.delegate = delegate;
    }

    final UserManager manager;
    final ServiceCallback delegate;

    @Override
    public void onSuccess(int messageId, WFUser user) {
        manager.setGuestMode(false);
        delegate.onComplete(user);
        // Polling is started only after the delegate has been told of the login.
        ManagerLocator.getGameManager().startPolling();
    }

    @Override
    public void handleResult(int messageId, WFUser result) {
        manager.cacheUser(result);
    }

    @Override
    public void onFailure(int messageId, ApiError serverErrorCode, String errorMessage) {
        // Each recognised ApiError is reported through notifyErrorResource with the matching
        // ErrorCode and message resource; for example, IncorrectPassword becomes
        // ErrorCode.IncorrectPassword with the incorrect-password text. Any other value falls to
        // the base class handling. A null serverErrorCode makes this switch throw a
        // NullPointerException.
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
