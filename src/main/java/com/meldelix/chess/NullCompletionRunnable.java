/*
 * When run, calls onComplete with null on the ServiceCallback given at construction, signalling
 * completion without a value.
 */
package com.meldelix.chess;

class NullCompletionRunnable
    implements Runnable
{
  final UserManager manager;
  final ServiceCallback callback;

  NullCompletionRunnable(
      UserManager _manager,
      ServiceCallback _callback)
  {
    manager = _manager;
    callback = _callback;
  }

  @Override
  public void run()
  {
    callback.onComplete(null);
  }
}
