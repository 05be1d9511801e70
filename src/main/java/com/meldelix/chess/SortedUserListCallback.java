/*
 * Sorts each non-empty progress batch of users by display name, ignoring case, before forwarding
 * it to the wrapped callback. Success and failure pass straight through unsorted.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Collections;
import java.util.List;

class SortedUserListCallback
    extends RequestCallback<List<WFUser>>
{
  final UserManager manager;
  final RequestCallback callback;

  SortedUserListCallback(
      UserManager _manager,
      RequestCallback _callback)
  {
    manager = _manager;
    callback = _callback;
  }

  @Override
  public void onProgress(
      int requestId,
      int objectCount,
      int totalObjectCount,
      boolean mutable,
      boolean fromCache,
      List<WFUser> list)
  {
    // Null or empty batches are not forwarded at all.
    if(list != null && !list.isEmpty())
    {
      // Collections.sort reorders the sender's own list in place; for example ["bob", "Alice"]
      // becomes ["Alice", "bob"].
      Collections.sort(list,
          new DisplayNameComparator(this));
      if (callback != null)
        callback.onProgress(
            requestId,
            objectCount,
            totalObjectCount,
            mutable,
            fromCache,
            list);
    }
  }

  @Override
  public void onSuccess(
      int requestId,
      List<WFUser> val)
  {
    // The final list is passed on as received, without sorting.
    if (callback != null)
      callback.onSuccess(
          requestId,
          val);
  }

  @Override
  public void onFailure(
      int requestId,
      ApiError errorCode,
      String errorMessage)
  {
    if (callback != null)
      callback.onFailure(
          requestId,
          errorCode,
          errorMessage);
  }
}
