/*
 * Handles the users the server matched to Google ids. For each one it makes sure a local user
 * record exists, stores the Google id on it, and links the matching Google Plus friend to the
 * user's id. The linked friends are then saved as app friends and the listener is told of success.
 * Progress is ignored, and failure is passed to the listener without details.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class GoogleIdSyncCallback
    extends RequestCallback<List<WFUser>>
{
  final UserManager manager;
  final FriendsRefreshListener callback;

  GoogleIdSyncCallback(
      UserManager _manager,
      FriendsRefreshListener _callback)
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
      List<WFUser> val)
  {
  }

  @Override
  public void onSuccess(int param1, List<WFUser> users)
  {
    GooglePlusHelper socialFriends = WFApplication
        .getInstance()
        .getSessionManager();
    List<GooglePlusFriend> friendsList = new ArrayList<>(users.size());
    Iterator<WFUser> userIt = users.iterator();

    while (userIt.hasNext())
    {
      WFUser userModel = userIt.next();
      // A user not found locally is first stored via setCurrentUser with false and then reloaded,
      // so updateGoogleId receives the stored record instead of the server model.
      WFUser user = ManagerLocator.getUserManager().loadUser(userModel.getUserId());

      if (user == null)
      {
        manager.setCurrentUser(userModel, false);
        user = ManagerLocator.getUserManager().loadUser(userModel.getUserId());
      }

      ManagerLocator
          .getUserManager()
          .updateGoogleId(user, userModel.getGoogleId());

      GooglePlusFriend socialItem = socialFriends.getFriendById(userModel.getGoogleId());
      // Setting gwfId to the user id links the social friend to the game user.
      socialItem.gwfId = userModel.getUserId();

      friendsList.add(socialItem);
    }

    // An empty user list skips saving, and the listener is still told of success.
    if (friendsList.size() > 0)
      socialFriends.saveAppFriends(friendsList);

    if (callback != null)
    {
      callback.onSuccess();
    }
  }

  @Override
  public void onFailure(int param1, ApiError error, String errorMessage)
  {
    if (callback != null)
    {
      callback.onFailure();
    }
  }
}
