/*
 * Turns the result of a Facebook user search into a single WFUser for the caller. An empty result
 * becomes a FacebookUserNotFound error with a localized message; otherwise the first user is
 * delivered.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class FacebookUserSearchCallback
    extends ServiceCallbackBase<List<WFUser>, WFUser>
{
  final UserManager manager;

  FacebookUserSearchCallback(
      UserManager _manager,
      Context _context,
      ServiceCallback _callback)
  {
    super(_context, _callback);
    manager = _manager;
  }

  @Override
  public void onSuccess(
      int param1,
      List<WFUser> users)
  {
    // When several users match, only the first is passed on; handleResult leaves local state
    // unchanged.
    if (users.size() == 0)
    {
      notifyErrorResource(
          ErrorCode.FacebookUserNotFound,
          R.string.error_message_facebook_user_search_id_not_found);
    }
    else if (callback != null)
    {
      callback.onComplete(users.get(0));
    }
  }

  @Override
  public void handleResult(
      int param1,
      List<WFUser> users)
  {
  }
}
