/*
 * Delivers the user found by an email lookup to the callback. A UserNotFound error becomes the
 * localized login email-not-found message, and other failures go to the base handling.
 * handleResult leaves local state untouched.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class UserEmailLookupCallback
    extends ServiceCallbackBase<WFUser, WFUser>
{
  final UserManager manager;

  UserEmailLookupCallback(
      UserManager _manager,
      Context _context,
      ServiceCallback _callback)
  {
    super(_context, _callback);
    manager = _manager;
  }

  @Override
  public void onSuccess(
      int param1,
      WFUser param2)
  {
    callback.onComplete(param2);
  }

  @Override
  public void handleResult(int param1, WFUser user)
  {
  }

  @Override
  public void onFailure(
      int param1,
      ApiError errorCode,
      String param3)
  {
    // For UserNotFound the message comes from resources and the server text is dropped.
    switch (errorCode)
    {
      case UserNotFound:
        notifyErrorResource(
            ErrorCode.UserNotFound,
            R.string.error_message_user_login_email_not_found);
        break;

      default:
        super.onFailure(param1, errorCode, param3);
        break;
    }
  }
}
