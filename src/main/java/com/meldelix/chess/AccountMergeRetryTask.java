/*
 * Checks with the remote service whether an account merge has finished, one check per run.
 * MergeRetryCallback reposts this same task on the shared Handler while the server reports the
 * merge still in progress. Each run first compares the time elapsed since startTime against
 * timeoutMillis, and reports MergingAccountsTimedOut instead of sending another request once that
 * limit is passed.
 */
package com.meldelix.chess;

import android.os.Handler;

import com.meldelix.wfframework.datamodel.WFUser;

class AccountMergeRetryTask
    implements Runnable
{
  final UserManager manager;
  final long timeoutMillis;
  final ServiceCallback callback;
  final Handler handler;
  final long startTime;

  AccountMergeRetryTask(
      UserManager _manager,
      long _startTime,
      long _timeoutMillis,
      ServiceCallback _callback,
      Handler _handler)
  {
    manager = _manager;
    startTime = _startTime;
    timeoutMillis = _timeoutMillis;
    callback = _callback;
    handler = _handler;
  }

  @Override
  public void run()
  {
    // Example: startTime 10000 and timeoutMillis 30000; a run at 40001 gives 30001 > 30000 and
    // times out, while a run at exactly 40000 still checks.
    if (System.currentTimeMillis() - startTime > timeoutMillis)
    {
      callback.onError(
          ErrorCode.MergingAccountsTimedOut,
          "");
    }
    else
    {
      // This task is passed both as owner, whose handler schedules retries, and as the runnable to
      // repost.
      MergeRetryCallback _callback = new MergeRetryCallback(
          this,
          manager.getAppContext(),
          callback,
          this);
      WFUser user = ManagerLocator.getUserManager().findCurrentUser();
      Long serverId = user != null ? Long.valueOf(user.getServerId()) : null;
      ManagerLocator.getRemoteService().checkAccountMerge(
          manager.getAppContext(),
          serverId.longValue(),
          new RequestCallbackBridge<WFUser>(_callback),
          ThreadMode.BackgroundThreadCallbackToUI);
    }
  }
}
