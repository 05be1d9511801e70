/*
 * Starts the server side of a Facebook connect once login opens. It logs two login_finished
 * tracker events, then sends the social manager's access token through a GameListConnectCallback.
 * A silent listener refreshes the Facebook user; otherwise Facebook is attached to the account.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class FacebookConnectRunnable implements Runnable {

   public ServiceCallback<WFUser> callback = new GameListConnectCallback(this);
   final FacebookLoginListener2 listener;


   FacebookConnectRunnable(FacebookLoginListener2 listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      ServiceLocator.getTracker().trackEvent("flows", "fb_connect", "fb_cell", "login_finished", null, "1", null, true);
      ServiceLocator.getTracker().trackEvent("flows", "fb_connect", "fb_cell", "login_finished", "existing_account", "1", null, true);
      if(listener.silent) {
         ManagerLocator.getUserManager().refreshFacebookUser(ServiceLocator.getSocialManager().getAccessToken(), this.callback);
      } else {
         ManagerLocator.getUserManager().attachFacebook(ServiceLocator.getSocialManager().getAccessToken(), this.callback);
      }
   }
   
}
