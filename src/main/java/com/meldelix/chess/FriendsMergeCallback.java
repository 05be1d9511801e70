/*
 * Adds one page of friends to a list shared across requests. Each user is cached and, if they
 * match a friend in the current Facebook profile, renamed. On success the users are indexed by
 * Facebook id and the whole accumulated list goes to the caller. A null result skips all of this,
 * and the caller is not called.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class FriendsMergeCallback extends ServiceCallbackBase<List<WFUser>, List<WFUser>> {

  final UserManager outer;
  final List accumulated;

  FriendsMergeCallback(UserManager this_obj, Context context, ServiceCallback callback,
                       List accumulated) {
    super(context, callback);
    this.outer = this_obj;
    this.accumulated = accumulated;
  }

  @Override
  public void onSuccess(int requestId, List<WFUser> object) {
    if (object != null) {
      for (WFUser user : object) {
        // Keyed by Facebook id, so a later user with the same id replaces the earlier entry.
        this.outer.cachedUsersById.put(Long.valueOf(user.getFacebookId()), user);
      }
      this.accumulated.addAll(object);
      // The caller gets the same accumulated list object, now including this page. For example, 20
      // earlier users plus 10 new ones give a list of 30.
      this.callback.onComplete(this.accumulated);
    }
  }

  @Override
  public void handleResult(int requestId, List<WFUser> object) {
    PlayerProfile profile = ServiceLocator.getFacebookService().getCurrentProfile();
    if (object != null) {
      for (WFUser user : object) {
        this.outer.cacheUser(user);
        if( profile != null ) {
          FacebookFriend friend = profile.findFriend(user.getFacebookId());
          if (friend != null) {
            String name = friend.getName();
            this.outer.updateFacebookName(user, name);
          }
        }
      }
    }
  }
}
