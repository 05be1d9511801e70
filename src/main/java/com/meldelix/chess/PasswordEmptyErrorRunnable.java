/*
 * When run, reports PasswordNotSet to the stored callback with the localized message for changing
 * an email while the password is empty; the context resolves that string resource.
 */
package com.meldelix.chess;

import android.content.Context;

class PasswordEmptyErrorRunnable
    implements Runnable
{
  final UserManager manager;
  final ServiceCallback callback;
  final Context context;

  PasswordEmptyErrorRunnable(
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
        ErrorCode.PasswordNotSet,
        context.getString(
            R.string.error_message_user_change_email_password_empty));
  }
}
