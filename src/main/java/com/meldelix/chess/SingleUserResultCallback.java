/*
 * Handles a request expected to return one user. Progress results merge the first user into the
 * known user, or store it as current when no user was given. Success hands the first user to the
 * ServiceCallback, and failure becomes UnexpectedFailure carrying the server message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class SingleUserResultCallback
    extends RequestCallback<List<WFUser>>
{
  // Fields
  final UserManager manager;
  final WFUser user;
  final ServiceCallback callback;

  // Constructor
  SingleUserResultCallback(
      UserManager _manager,
      WFUser _user,
      ServiceCallback _callback)
  {
    manager = _manager;
    user = _user;
    callback = _callback;
  }

  // Public Methods
  @Override
  public void onProgress(
      int param1,
      int param2,
      int param3,
      boolean param4,
      boolean param5,
      List<WFUser> result)
  {
    if (result != null && result.size() > 0)
    {
      WFUser tmpUser = result.get(0);
      if (tmpUser != null)
      {
        // With a known user the store copies the fresh data into it; otherwise the result is
        // stored through setCurrentUser with false.
        if (user != null)
        {
          manager.userStore.updateFromUser(
              user,
              tmpUser);
        }
        else
        {
          manager.setCurrentUser(
              tmpUser,
              false);
        }
      }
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

  @Override
  public void onSuccess(
      int param1,
      List<WFUser> result)
  {
    // A null or empty list calls neither onComplete nor onError, so the caller gets no reply; a
    // null first element is reported as UserNotFound.
    if (result != null && result.size() > 0)
    {
      WFUser tmpUser = result.get(0);
      if (tmpUser != null)
      {
        callback.onComplete(tmpUser);
      }
      else
      {
        callback.onError(
            ErrorCode.UserNotFound,
            "Result is null");
      }
    }
  }
}
