/*
 * Delivers the user returned by a profile request to the callback. handleResult copies that user's
 * name, email address and phone number into the manager's stored profile.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class UserProfileCallback2
    extends ServiceCallbackBase<WFUser, WFUser>
{
  final UserManager manager;

  UserProfileCallback2(
      UserManager _manager,
      Context _context,
      ServiceCallback _callback)
  {
    super(_context, _callback);
    manager = _manager;
  }

  @Override
  public void onSuccess(int param1, WFUser user)
  {
    callback.onComplete(user);
  }

  @Override
  public void handleResult(int param1, WFUser user)
  {
    String s = user.getName();
    String s1 = user.getEmailAddress();
    String s2 = user.getPhoneNumber();
    // All three values are passed as they are, including any nulls.
    manager.updateProfile(s, s1, s2);
  }
}
