/*
 * Replaces the manager's active user ids with the friend id list from the server and posts
 * ActiveUserIdsRefreshedEvent. It then asks the manager to fetch those users, passing along the
 * wrapped callback. Progress updates are ignored.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import java.util.List;

class FriendIdsCallback
    extends RequestCallback<List<Long>>
{
  final UserManager manager;
  final RequestCallback callback;

  FriendIdsCallback(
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
      List<Long> val)
  {
  }

  @Override
  public void onSuccess(
      int requestId,
      List<Long> val)
  {
    // Clearing first means a null or empty response leaves no active ids instead of keeping the
    // old ones.
    manager.activeUserIds.clear();
    if (val != null && !val.isEmpty())
    {
      manager.activeUserIds.addAll(val);
    }

    EventBus
        .getDefault()
        .post(new ActiveUserIdsRefreshedEvent());
    // The raw response, possibly null, goes to fetchUserList, which takes over the wrapped
    // callback's success path.
    manager.fetchUserList(
        val,
        callback);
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
