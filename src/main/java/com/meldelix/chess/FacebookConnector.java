/*
 * Drives a Facebook connect or disconnect from the account settings screen; which one is fixed at
 * construction by isConnect. onOpen posts the request, onPause shows a progress dialog for
 * disconnects, and onResume and onClose end the request as a failure. Ending a request refreshes
 * the Facebook buttons when the profile has pending friends, hides the progress dialog, and
 * reports the result once per pending tag.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;

public class FacebookConnector implements ExtendedActionListener {
   final UserAccountSettingsFragment userAccountSettingsFragment;
   /**
    * Created in the constructor with this connector as its owner; ConnectAccountTask passes it to
    * the service call.
    */
   public ServiceCallback<WFUser> connectListener;
   final boolean isConnect;
   
   public FacebookConnector(UserAccountSettingsFragment passedUserAccountSettingsFragment, boolean passedIsConnect) {
      this.userAccountSettingsFragment = passedUserAccountSettingsFragment;
      this.connectListener = new FacebookConnectListener(this);
      this.isConnect = passedIsConnect;
   }

   @Override
   public void onPause() {
      if (!isConnect) {
         ShowProgressTask progressTask = new ShowProgressTask(this);
         ThreadUtils.runOnUiThread(progressTask);
      }
   }
   
   @Override
   public void onOpen() {
      ConnectAccountTask connectTask = new ConnectAccountTask(this);
      ThreadUtils.runOnUiThread(connectTask);
   }

   @Override
   public void onResume() {
      finishFacebookRequest();
      trackFacebookResult(false);
   }
   
   @Override
   public void onClose() {
      finishFacebookRequest();
      trackFacebookResult(false);
   }

   final void finishFacebookRequest() {
      PlayerProfile profile = ServiceLocator.getBeo().getProfile();
      // Buttons are refreshed only for a non-null profile that has pending friends.
      if ((profile != null) && profile.hasPendingFriends()) {
         userAccountSettingsFragment.updateFacebookButtons();
      }
      HideProgressTask hideProgressTask = new HideProgressTask(this);
      ThreadUtils.runOnUiThread(hideProgressTask);
   }

   final void trackFacebookResult(boolean success) {
      String source = ManagerLocator.getBtm().getPendingTag();
      // An event is tracked only when a pending tag exists. Clearing the tag afterwards means a
      // later finish, such as onClose after a completed request, reports nothing.
      if (!TextUtils.isEmpty(source)) {
         BdaWrapper bda = ServiceLocator.getBda();
         bda.trackEvent("flows", source, "fb_login", (success ? "success" : "failure"), null, null, null);
         ManagerLocator.getBtm().setPendingTag(null);
      }
   }
}
