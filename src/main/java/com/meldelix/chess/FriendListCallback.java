/*
 * Handles a returned friend id list. It replaces the manager's active ids with the response and
 * posts ActiveUserIdsUpdatedEvent. It then starts a FriendIdsSaveTask, which calls removeUserGames
 * with the ids given at construction, and forwards success. Progress and failure are relayed to
 * the wrapped callback when one is set.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import java.util.List;

class FriendListCallback
    extends RequestCallback<List<Long>>
{
  final UserManager manager;
  final RequestCallback callback;
  final List ids;

  FriendListCallback(
      UserManager _manager,
      RequestCallback _callback,
      List _ids)
  {
    manager = _manager;
    callback = _callback;
    ids = _ids;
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
    if (callback != null)
      callback.onProgress(
          requestId,
          objectCount,
          totalObjectCount,
          mutable,
          fromCache,
          val);
  }

  @Override
  public void onSuccess(
      int requestId,
      List<Long> val)
  {
    // Clearing before adding makes the response replace the set outright; a null or empty response
    // leaves the active set empty.
    manager.activeUserIds.clear();
    if (val != null && !val.isEmpty())
    {
      manager.activeUserIds.addAll(val);
    }

    EventBus
        .getDefault()
        .post(new ActiveUserIdsUpdatedEvent());
    // The task reads this callback's manager and ids fields, so it works on the constructor ids,
    // not on the response list.
    new FriendIdsSaveTask(this)
        .execute(new Void[]{});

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
