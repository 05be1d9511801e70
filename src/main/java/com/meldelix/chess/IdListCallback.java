/*
 * Replaces the manager's active ids with the returned list and posts ActiveUserIdsUpdatedEvent. It
 * then starts a SaveFavoritesTask with this callback and forwards success to the wrapped callback.
 * Progress and failure are relayed to the wrapped callback when one is set.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import java.util.List;

class IdListCallback
    extends RequestCallback<List<Long>>
{
  final UserManager manager;
  final RequestCallback callback;
  final List ids;

  IdListCallback(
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
      int param1,
      int param2,
      int param3,
      boolean param4,
      boolean param5,
      List<Long> param6)
  {
    if (callback != null)
      callback.onProgress(
          param1,
          param2,
          param3,
          param4,
          param5,
          param6);
  }

  @Override
  public void onSuccess(int param1, List<Long> param2)
  {
    // Example: active ids [1, 2] and a response [2, 3] leave [2, 3]; a null response leaves the
    // set empty.
    manager.activeUserIds.clear();
    if (param2 != null && !param2.isEmpty())
    {
      manager.activeUserIds.addAll(param2);
    }
    EventBus
        .getDefault()
        .post(new ActiveUserIdsUpdatedEvent());
    // The task receives this callback and is started before the wrapped callback's onSuccess runs.
    new SaveFavoritesTask(this)
        .execute(new Void[]{});
    if (callback != null)
      callback.onSuccess(
          param1,
          param2);
  }

  @Override
  public void onFailure(
      int param1,
      ApiError param2,
      String param3)
  {
    if (callback != null)
      callback.onFailure(
          param1,
          param2,
          param3);
  }
}
