/*
 * Completes a Google Plus login on the UI thread. When isLoginPending holds for the fragment, it
 * dismisses the LoginGooglePlus progress dialog, logs the login-finished analytics event and calls
 * refreshFriends(true, true); otherwise it does nothing.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

class GooglePlusLoginSuccessRunnable implements Runnable {
  final GooglePlusLoginCallback callback;

  GooglePlusLoginSuccessRunnable(GooglePlusLoginCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    if (UnifiedFriendSelectorFragment.isLoginPending(this.callback.fragment)) {
      this.callback.fragment.dismissDialog(FriendSelectorRequestCode.LoginGooglePlus.ordinal());
      ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "unified_selector_dialog", "login", "google", "login_finished", null, null, false);
      this.callback.fragment.refreshFriends(true, true);
    }
  }
}
