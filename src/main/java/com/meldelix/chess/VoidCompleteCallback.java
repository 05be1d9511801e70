/*
 * Reports completion of a request that returns nothing by passing true to the callback;
 * handleResult leaves local state unchanged.
 */
package com.meldelix.chess;

import android.content.Context;

class VoidCompleteCallback
    extends ServiceCallbackBase
{
  final UserManager manager;

  VoidCompleteCallback(
      UserManager _manager,
      Context _context,
      ServiceCallback _callback)
  {
    super(
        _context,
        _callback);
    manager = _manager;
  }

  @Override
  public void onSuccess(
      int requestId,
      Object val)
  {
    onSuccess(
        requestId,
        (Void)val);
  }

  public void onSuccess(int requestId, Void val)
  {
    // Boolean true signals success because the Void payload carries no value.
    callback.onComplete(true);
  }

  @Override
  public void handleResult(int requestId, Object val)
  {
    onVoidIgnored(
        requestId,
        (Void)val);
  }

  public void onVoidIgnored(int requestId, Void val)
  {
  }
}
