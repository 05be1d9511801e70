/*
 * Merges per-user extended data returned by the server into cached users and persists it. It then
 * announces the requested ids on the EventBus and forwards the result. The response maps a user id
 * string to that user's key/value pairs. Progress and failure pass straight to the wrapped
 * callback when one is set.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;
import java.util.Map;

class ExtendedDataCallback
    extends RequestCallback<Map<String, Map<String, String>>>
{
  final UserManager manager;
  final RequestCallback callback;
  final List ids;

  ExtendedDataCallback(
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
      Map<String, Map<String, String>> val)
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
      Map<String, Map<String, String>> val)
  {
    // A null or empty response skips everything, including the event and the forwarded onSuccess,
    // so the wrapped callback hears nothing in that case.
    if (val != null && val.size() != 0)
    {
      WFUser user;
      long longUserId;
      for (Map.Entry<String, Map<String, String>> entry : val.entrySet())
      {
        // Keys must parse as longs, and a non-numeric key throws NumberFormatException. Ids
        // missing from the user cache are skipped.
        longUserId = Long.valueOf(entry.getKey());
        user = manager.getCachedUser(longUserId);

        Map<String, String> serverExtendedData = entry.getValue();
        if(user != null && serverExtendedData != null && serverExtendedData.size() > 0) {
          for (Map.Entry<String, String> dataEntry : serverExtendedData.entrySet()) {
            // Each server value overwrites the same key on the cached user; String.valueOf turns a
            // null value into the text "null".
            user.setValueExtendedData(dataEntry.getKey(), String.valueOf(dataEntry.getValue()));
          }
        }

        // The store is written even when the server sent no pairs for that user, saving its
        // current extended data back.
        if (user != null)
          manager.userStore.updateExtendedData(user, user.getExtendedData());
      }

      // The event carries the ids given at construction, not the keys of the response.
      EventBus
          .getDefault()
          .post(new StringListHolder(ids));
      if (callback != null)
        callback.onSuccess(requestId, val);
    }
  }

  @Override
  public void onFailure(
      int requestId,
      ApiError errorCode,
      String errorMessage)
  {
    if (callback != null)
      callback.onFailure(requestId, errorCode, errorMessage);
  }
}
