/*
 * Maps social ids using the server's JSON response. For each requested id it reads the matching
 * object and takes the string under the Meldelix key and the long under the GamesWithFriends key.
 * Each pair goes into both the caller's result map and the manager's cachedUserIds. The filled
 * map, or null for a null response, is handed to the wrapped callback; progress is ignored and
 * failure is relayed.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;
import com.meldelix.core.util.Log;
import com.meldelix.core.util.SocialUtil;

import java.util.List;
import java.util.Map;

class SocialIdMapCallback
    extends RequestCallback<JsonObject>
{
  final UserManager manager;
  final RequestCallback callback;
  final List ids;
  final Map result;

  SocialIdMapCallback(
      UserManager _manager,
      RequestCallback _callback,
      List _ids,
      Map _result)
  {
    manager = _manager;
    callback = _callback;
    ids = _ids;
    result = _result;
  }

  @Override
  public void onProgress(
      int requestId,
      int objectCount,
      int totalObjectCount,
      boolean mutable,
      boolean fromCache,
      JsonObject val)
  {
  }

  @Override
  public void onSuccess(
      int requestId,
      JsonObject jsonObject)
  {
    // The raw response is logged at debug level under the manager's tag.
    Log.d(UserManager.LOG_TAG, String.valueOf(jsonObject));

    if (jsonObject == null)
    {
      if (callback != null)
        callback.onSuccess(requestId, null);
    }
    else
    {
      for (String id : (List<String>) ids)
      {
        // Each requested id is expected to be a key of the response that holds a JSON object.
        JsonObject tmpJsonObject = jsonObject.get(id).getAsJsonObject();
        if (tmpJsonObject != null)
        {
          // Example: if the object holds "abc" under the Meldelix key and 42 under the
          // GamesWithFriends key, result gets "abc" mapped to 42.
          result.put(
              tmpJsonObject.get(SocialUtil.SNID.Meldelix.toString()).getAsString(),
              tmpJsonObject.get(SocialUtil.SNID.GamesWithFriends.toString()).getAsLong());

          // The same pair goes into the manager's cachedUserIds; a repeated key replaces the
          // earlier value in both maps.
          manager.cachedUserIds.put(
              tmpJsonObject.get(SocialUtil.SNID.Meldelix.toString()).getAsString(),
              tmpJsonObject.get(SocialUtil.SNID.GamesWithFriends.toString()).getAsLong());
        }
      }

      if (callback != null)
      {
        callback.onSuccess(requestId, result);
      }
    }
  }

  @Override
  public void onFailure(int requestId, ApiError errorCode, String errorMessage)
  {
    if (callback != null)
      callback.onFailure(
          requestId,
          errorCode,
          errorMessage);
  }
}
