/*
 * Receives the result of a Facebook connect or disconnect request. Both outcomes end the request
 * and track the result through the connector. On error, an error task is also posted to the UI
 * thread, but only for a disconnect.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class FacebookConnectListener implements ServiceCallback<WFUser> {
   final FacebookConnector owner;
   
   FacebookConnectListener(FacebookConnector passedOwner) {
      this.owner = passedOwner;
   }
   
   @Override
   public void onComplete(WFUser result) {
      handleLoginSuccess(result);
   }
   
   @Override
   public void onError(ErrorCode errorCode, String errorMessage) {
      // When isConnect is true, errors are tracked but not shown.
      if (!owner.isConnect) {
         FacebookConnectErrorTask connectErrorTask =
               new FacebookConnectErrorTask(this, errorCode, errorMessage);
         ThreadUtils.runOnUiThread(connectErrorTask);
      }
      owner.finishFacebookRequest();
      owner.trackFacebookResult(false);
   }

   public void handleLoginSuccess(WFUser profile) {
      owner.finishFacebookRequest();
      owner.trackFacebookResult(true);
   }
}
