/*
 * Step between the user fetch and the profile pager: in its background step it orders the loaded
 * users by the listener's requested id list through the user center, then passes the sorted list
 * and the listener's starting id to the activity's applyUsers.
 */
package com.meldelix.chess.ui.profiles;

import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.ServiceRegistry;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

public class UsersLoadTask extends BackgroundTask<Void, List<WFUser>>
{
  public final ProfileUsersLoadListener listener;
  public final List users;

  public UsersLoadTask(ProfileUsersLoadListener listener, List users)
  {
    this.listener = listener;
    this.users = users;
  }

  @Override
  public List<WFUser> doInBackground(Void... voids)
  {
    return ServiceRegistry.getUserCenter().sortUsers(this.listener.userIds, this.users);
  }

  @Override
  public void onPostExecute(List<WFUser> sortedUsers)
  {
    this.listener.activity.applyUsers(this.listener.startingUserId, sortedUsers);
  }
}
