/*
 * Caches each user in a friends list result. When a Facebook profile is current, users who match
 * one of its friends by Facebook id get that friend's name. On success the list goes to the caller
 * unchanged.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class FriendsListCallback2 extends ServiceCallbackBase<List<WFUser>, List<WFUser>> {

  final UserManager outer;

  FriendsListCallback2(UserManager this_obj, Context context, ServiceCallback callback) {
    super(context, callback);
    this.outer = this_obj;
  }

  @Override
  public void onSuccess(int requestId, List<WFUser> object) {
    this.callback.onComplete(object);
  }

  @Override
  public void handleResult(int requestId, List<WFUser> object) {
    PlayerProfile profile = ServiceLocator.getFacebookService().getCurrentProfile();
    for(WFUser user : object) {
      this.outer.cacheUser(user);

      // Without a current profile, users are still cached but not renamed.
      if (profile != null) {
        FacebookFriend friend = profile.findFriend(user.getFacebookId());
        if (friend != null) {
          String name = friend.getName();
          this.outer.updateFacebookName(user, name);
        }
      }
    }
  }
}
