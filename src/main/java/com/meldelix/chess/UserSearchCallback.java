/*
 * Continues game creation after a user search. An empty result reports UserNotFound; otherwise a
 * game is created with the first user found, and its outcome goes to the second callback. The
 * first callback is handed to the base class, and the result step does nothing.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class UserSearchCallback extends ServiceCallbackBase<List<WFUser>, WFGame> {
   final GameManager manager;
   final ServiceCallback<WFGame> callback2;
   final boolean overrideNotifications;
   UserSearchCallback(GameManager manager, Context context, ServiceCallback<WFGame> callback1, ServiceCallback<WFGame> callback2, boolean overrideNotifications) {
      super(context, callback1);
      this.manager = manager;
      this.callback2 = callback2;
      this.overrideNotifications = overrideNotifications;
   }

   @Override
   public void onSuccess(int connectionId, List<WFUser> value) {
      if (value.size() == 0) {
         notifyErrorResource(ErrorCode.UserNotFound, StringIds.error_message_facebook_user_search_id_not_found);
      } else {
         // Only the first match is used when the search returns several users.
         manager.createGameWithUser(value.get(0), new ServiceResultCallback<WFGame>(callback2), overrideNotifications);
      }
   }

   @Override
   public void handleResult(int connectionId, List<WFUser> value) {
   }
}
