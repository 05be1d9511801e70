/*
 * Receives Facebook login lifecycle events for the game list fragment. onPause marks the fragment
 * as connecting and, unless silent, queues a progress dialog. onOpen queues a
 * FacebookConnectRunnable to contact the server. onClose and onResume both treat the attempt as
 * failed: they refresh the list and log a failure for any pending flow source.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.ui.gamelist.GameListFragment;

public class FacebookLoginListener2 implements ExtendedActionListener {

   final GameListFragment fragment;
   final boolean silent;


   public FacebookLoginListener2(GameListFragment fragment, boolean silent) {
      this.fragment = fragment;
      this.silent = silent;
   }

   // Updates the game list after a Facebook login attempt; failed is true when it did not succeed.
   final void applyLoginResult(boolean failed) {
      PlayerProfile profile = ServiceLocator.getSocialManager().getCurrentProfile();
      if(profile != null && profile.hasPendingFriends()) {
         this.fragment.refreshLayout();
         this.fragment.refreshFriendsIfNeeded();
      }

      this.fragment.refreshGameList();
      ThreadUtils.runOnUiThread(new RefreshAfterLoginRunnable(this));

      // The connecting flag stays true only if it was already set and the attempt did not fail, so
      // a call with failed set to true always clears it.
      GameListFragment.setFacebookConnecting(this.fragment, GameListFragment.isFacebookConnecting(this.fragment) && !failed);
      this.fragment.onPermissionGranted(GameListFragment.isFacebookConnecting(this.fragment));
   }

   final void recordFbLogin(boolean success) {
      String flow = ServiceLocator.getFacebookManager().getPendingSource();
      // A result is logged only when a source is pending, and the source is then cleared so each
      // pending source is logged once.
      if(!TextUtils.isEmpty(flow)) {
         ServiceLocator.getTracker().trackEvent("flows", flow, "fb_login", success?"success":"failure", null, null, null);
         ServiceLocator.getFacebookManager().setPendingSource(null);
      }

   }

   @Override
   public void onClose() {
      this.applyLoginResult(true);
      this.recordFbLogin(false);
   }

   @Override
   public void onOpen() {
      ThreadUtils.runOnUiThread(new FacebookConnectRunnable(this));
   }

   @Override
   public void onPause() {
      GameListFragment.setFacebookConnecting(this.fragment, true);
      if(!this.silent) {
         ThreadUtils.runOnUiThread(new ShowProgressRunnable(this));
      }

   }

   @Override
   public void onResume() {
      this.applyLoginResult(true);
      this.recordFbLogin(false);
   }
}
