/*
 * Handles one merge status check for AccountMergeRetryTask. A returned user completes the caller's
 * callback. AccountMergeInProgress schedules the retry task again on the owner's handler after two
 * seconds, and other failures go to the base handling.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class MergeRetryCallback
    extends ServiceCallbackBase
{
  final AccountMergeRetryTask owner;
  final Runnable retryTask;

  MergeRetryCallback(
      AccountMergeRetryTask _owner,
      Context _context,
      ServiceCallback _callback,
      Runnable _retryTask)
  {
    super(
        _context,
        _callback);
    owner = _owner;
    retryTask = _retryTask;
  }

  @Override
  public void onSuccess(
      int requestId,
      Object val)
  {
    onSuccess(
        requestId,
        (WFUser)val);
  }

  public void onSuccess(int param1, WFUser val)
  {
    callback.onComplete(val);
  }

  @Override
  public void onFailure(
      int requestId,
      ApiError errorCode,
      String errorMessage)
  {
    // Combined with the owner's timeout check, this polls every 2000 ms until success, another
    // error, or timeout; a 30000 ms limit allows at most about 15 checks, fewer because request
    // time counts too.
    if (errorCode == ApiError.AccountMergeInProgress)
    {
      owner.handler.postDelayed(
          retryTask,
          2000L);
    }
    else
      super.onFailure(
          requestId,
          errorCode,
          errorMessage);
  }

  @Override
  public void handleResult(int requestId, Object val)
  {
    onSuccessIgnored(
        requestId,
        (WFUser)val);
  }

  public void onSuccessIgnored(int param1, WFUser val)
  {
  }
}
