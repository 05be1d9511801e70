/*
 * Handles a profile update request that returns no body. Success completes with null, and four
 * ApiErrors map to matching ErrorCodes that keep the server message. handleResult refreshes the
 * current user's stored authentication and profile, then hands the user to the remote service.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class UserUpdateCallback
    extends ServiceCallbackBase<Void, WFUser>
{
  final UserManager manager;
  final String email;
  final String password;
  /**
   * A second context kept for getPrefsName; the first one goes to the base class.
   */
  final Context context;
  final String name;
  final String phone;

  UserUpdateCallback(
      UserManager _manager,
      Context _context,
      ServiceCallback _callback,
      String _email,
      String _password,
      Context _context1,
      String _name,
      String _phone)
  {
    super(_context, _callback);
    manager = _manager;
    email = _email;
    password = _password;
    context = _context1;
    name = _name;
    phone = _phone;
  }

  @Override
  public void onSuccess(int requestId, Void result)
  {
    callback.onComplete(null);
  }

  @Override
  public void onFailure(
      int requestId,
      ApiError errorCode,
      String errorMessage)
  {
    switch (errorCode)
    {
      case EmailAlreadyExists:
        notifyError(
            ErrorCode.UserEmailAlreadyExists,
            errorMessage);
        break;

      case InvalidPhoneNumber:
        notifyError(
            ErrorCode.InvalidPhoneNumber,
            errorMessage);
        break;

      case PhoneNumberAlreadyExists:
        notifyError(
            ErrorCode.PhoneNumberAlreadyExists,
            errorMessage);
        break;

      case ValidationFailed:
        notifyError(
            ErrorCode.ValidationError,
            errorMessage);
        break;

      default:
        super.onFailure(requestId, errorCode, errorMessage);
        break;
    }
  }

  @Override
  public void handleResult(int requestId, Void result)
  {
    WFUser user = manager.findCurrentUser();
    // With no current user nothing is updated locally.
    if (user != null)
    {
      // A changed email with no password rebuilds the authentication from the new email and the
      // value returned by getPrefsName.
      if (!user.getEmailAddress().equals(email)
          && password == null)
      {
        user.setEncodedAuthentication(
            email,
            UserManager.getPrefsName(context));
      }
      else if (password != null && password.trim().length() > 0)
      {
        user.setEncodedAuthentication(
            email,
            password);
      }

      // The profile update and the remote service's current user are refreshed even when the
      // authentication was not touched.
      manager.updateProfile(name, email, phone);
      ManagerLocator.getRemoteService().setCurrentUser(user);
    }
  }
}
