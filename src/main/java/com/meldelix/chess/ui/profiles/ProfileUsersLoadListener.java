/*
 * Callback for the user fetch started by ChessProfilesActivity.loadUsers. It keeps the requested
 * id order and the starting id, hands the loaded users to a UsersLoadTask for sorting, and on
 * failure shows the activity's error dialog with the service message.
 */
package com.meldelix.chess.ui.profiles;

import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ViewBase;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class ProfileUsersLoadListener
  implements ViewBase.UsersLoadListener
{
  public final ChessProfilesActivity activity;
  public final List userIds;
  public final long startingUserId;

  public ProfileUsersLoadListener(ChessProfilesActivity activity, List userIds, long startingUserId)
  {
    this.activity = activity;
    this.userIds = userIds;
    this.startingUserId = startingUserId;
  }

  @Override
  public void onUsersLoaded(List<WFUser> users)
  {
    new UsersLoadTask(this, users).execute(new Void[0]);
  }

  @Override
  public void onError(ServiceErrorCode error, String message)
  {
    this.activity.showError(message);
  }
}
