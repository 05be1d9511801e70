/*
 * Caches each user from progress batches: existing local users are updated from the server copy,
 * and new ones are stored via setCurrentUser with true. On success a non-empty list is delivered
 * and a null or empty one becomes UserNotFound. Failure becomes UnexpectedFailure with the server
 * message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Iterator;
import java.util.List;

class UserListCacheCallback
    extends RequestCallback<List<WFUser>>
{
  final UserManager manager;
  final ServiceCallback callback;

  UserListCacheCallback(
      UserManager _manager,
      ServiceCallback _callback)
  {
    manager = _manager;
    callback = _callback;
  }

  @Override
  public void onProgress(
      int param1,
      int param2,
      int param3,
      boolean param4,
      boolean param5,
      List<WFUser> userList)
  {
    Iterator<WFUser> iterator = userList.iterator();
    // The do/while returns from inside once the iterator is exhausted, so it walks userList like a
    // for-each; userList must not be null.
    do
    {
      if (!iterator.hasNext())
        return;
      WFUser user = iterator.next();
      WFUser user1 = ManagerLocator.getUserManager().loadUser(user.getUserId());
      if(user1 != null)
      {
        manager.userStore.updateFromUser(user1, user);
      }
      else
      {
        // The flag here is true, whereas SingleUserResultCallback and GoogleIdSyncCallback pass
        // false to the same call.
        manager.setCurrentUser(user, true);
      }
    } while (true);
  }

  @Override
  public void onSuccess(
      int param1,
      List<WFUser> result)
  {
    if (result != null && result.size() > 0)
    {
      callback.onComplete(result);
    }
    else
    {
      callback.onError(
          ErrorCode.UserNotFound,
          "Result is null");
    }
  }

  @Override
  public void onFailure(
      int param1,
      ApiError param2,
      String param3)
  {
    callback.onError(
        ErrorCode.UnexpectedFailure,
        param3);
  }
}
