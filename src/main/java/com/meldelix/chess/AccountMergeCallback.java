/*
 * Relays the result of an account-merge request to a ServiceCallback and passes the returned list
 * through unchanged. A ValidationFailed error becomes a ValidationError with the localized invalid
 * email or password message. Other failures fall back to the base class handling.
 */
package com.meldelix.chess;

import android.content.Context;

import java.util.List;

class AccountMergeCallback
    extends ServiceCallbackBase
{
  final UserManager manager;

  AccountMergeCallback(
      UserManager _manager,
      Context _context,
      ServiceCallback _callback)
  {
    super(_context, _callback);
    manager = _manager;
  }

  /**
   * The untyped override casts the payload to List and delegates to the typed overload, so a
   * non-list payload raises ClassCastException here.
   */
  @Override
  public void onSuccess(
      int requestId,
      Object val)
  {
    onSuccess(
        requestId,
        (List)val);
  }

  public void onSuccess(
      int requestId,
      List val)
  {
    // With a null callback the list is dropped without any notice.
    if (callback != null)
      callback.onComplete(val);
  }

  @Override
  public void onFailure(
      int requestId,
      ApiError errorCode,
      String errorMessage)
  {
    switch (errorCode)
    {
      case ValidationFailed:
        notifyError(
            ErrorCode.ValidationError,
            getContext().getString(
                R.string.error_message_user_merge_invalid_email_or_password));
        break;

      default:
        super.onFailure(requestId, errorCode, errorMessage);
        break;
    }
  }

  @Override
  public void handleResult(int requestId, Object val)
  {
    // handleResult changes no local state for a merge.
    onSuccessIgnored(
        requestId,
        (List)val);
  }

  public void onSuccessIgnored(int requestId, List val)
  {
  }
}
