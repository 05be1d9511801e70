/*
 * When run, completes the stored ServiceCallback with a null result, so the caller sees completion
 * without a value.
 */
package com.meldelix.chess;

class NullCompletionTask
    implements Runnable
{
  final UserManager manager;
  final ServiceCallback callback;

  NullCompletionTask(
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
