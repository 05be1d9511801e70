/*
 * Drives a Facebook login for the friend selector fragment. onOpen requests a refresh or attach
 * with the current access token, and onPause shows a loading dialog unless silent. onResume,
 * onClose and the login callback each end with updateSessionState then reportLoginResult, which
 * are the shared finishing steps.
 */
package com.meldelix.chess;

import android.text.TextUtils;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

/**
 * Listens to Facebook login events for the friend selector and logs the user in
 * with the resulting access token.
 */
public class FacebookLoginFlow implements ExtendedActionListener {

  final UnifiedFriendSelectorFragment fragment;

  /**
   *  Callback for the login request.
   */
  public ServiceCallback<WFUser> loginCallback;

  final boolean silent;

  public FacebookLoginFlow(UnifiedFriendSelectorFragment fragment, boolean silent) {
    this.fragment = fragment;
    this.loginCallback = new FacebookLoginCallback(this);
    this.silent = silent;
  }

  @Override
  public void onPause() {
    if (!silent) {
      ThreadUtils.runOnUiThread(new LoginLoadingDialogRunnable(this));
    }
  }

  @Override
  public void onOpen() {
    ThreadUtils.runOnUiThread(new FacebookLoginRequestRunnable(this));
  }

  @Override
  public void onResume() {
    updateSessionState();
    reportLoginResult(false);
  }

  @Override
  public void onClose() {
    updateSessionState();
    reportLoginResult(false);
  }

  /**
   * Closes the dialog keyed by LoginFacebook's ordinal, the one LoginLoadingDialogRunnable opens,
   * and refreshes friends only when the current profile has pending friends.
   */
  final void updateSessionState(){
    fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.LoginFacebook.ordinal());
    PlayerProfile profile = ServiceLocator.getFacebookService().getCurrentProfile();
    if (profile != null && profile.hasPendingFriends() ){
      fragment.refreshFriends(true, true);
    }
  }

  /**
   * Tracks only while a pending source is set and then clears it, so a later onClose after the
   * callback's report sends no second event.
   */
  final void reportLoginResult(boolean success){
    String flowId = ServiceLocator.getFacebookManager().getPendingSource();
    if ( !TextUtils.isEmpty(flowId)) {
      ServiceLocator.getTracker().trackEvent("flows", flowId, "fb_login", success ? "success" : "failure", null, null, null);
      ServiceLocator.getFacebookManager().setPendingSource(null);
    }
  }
}
