/*
 * When run, delivers a ValidationError to the stored callback, using the localized general error
 * title as the message; the context supplies that string.
 */
package com.meldelix.chess;

import android.content.Context;

class GeneralErrorRunnable
    implements Runnable
{
  final UserManager manager;
  final ServiceCallback callback;
  final Context context;

  GeneralErrorRunnable(
      UserManager _manager,
      ServiceCallback _callback,
      Context _context)
  {
    manager = _manager;
    callback = _callback;
    context = _context;
  }

  @Override
  public void run()
  {
    callback.onError(
        ErrorCode.ValidationError,
        context.getString(
            R.string.error_message_general_title));
  }
}
