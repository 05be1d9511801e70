/*
 * Finishes a user creation request. The new user is set as current, cached and given to the
 * session manager. Then the ad provider, if there is one, is told of the user before the caller
 * receives it. Four known server errors become specific error codes with localized messages; all
 * others take the base class's failure path.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class UserCreateCallback extends ServiceCallbackBase<WFUser, WFUser> {

  final UserManager outer;

  UserCreateCallback(UserManager this_obj, Context context, ServiceCallback callback) {
    super(context, callback);
    this.outer = this_obj;
  }

  @Override
  public void onSuccess(int requestId, WFUser user) {
    if (AppConfig.getInstance().hasAdProvider()) {
      // This needs a non-null context; its application context is passed along with the analytics
      // provider.
      AppConfig.getInstance().getAdProvider().onUserCreated(getContext().
                       getApplicationContext(), user, AppConfig.getInstance().getAnalyticsProvider());
    }
    this.callback.onComplete(user);
  }

  @Override
  public void handleResult(int requestId, WFUser user) {
    this.outer.setCurrentUser(user, true);
    this.outer.cacheUser(user);
    ManagerLocator.getSessionManager().setUser(user);
  }

  @Override
  public void onFailure(int requestId, ApiError serverErrorCode, String errorMessage) {
    switch (serverErrorCode) {
      // Each known server error maps to its own error code and string resource. For example, a
      // taken email reports UserEmailAlreadyExists.
      case EmailAlreadyExists:
        notifyErrorResource(ErrorCode.UserEmailAlreadyExists,
            StringIds.error_message_user_create_email_taken);
        break;
      case UsernameAlreadyExists:
        notifyErrorResource(ErrorCode.UsernameAlreadyExists,
            StringIds.error_message_user_create_username_taken);
        break;
      case UsernameTooLong:
        notifyErrorResource(ErrorCode.UsernameTooLong,
            StringIds.error_message_user_create_username_too_long);
        break;
      case IncorrectPassword:
        notifyErrorResource(ErrorCode.IncorrectPassword,
            StringIds.error_message_user_create_password_incorrect);
        break;
      // Any other server error, including new ones, falls through to the base class's generic
      // handling.
      default:
        super.onFailure(requestId, serverErrorCode, errorMessage);
    }
  }
}
