/*
 * Shows a Facebook login error on the UI thread. An already-attached Facebook account with the
 * account-merge flag on gets the merge suggestion dialog; any other case gets a general error
 * dialog with the server's message.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

class FacebookLoginErrorRunnable implements Runnable {
  final FacebookLoginCallback callback;
  final ErrorCode errorCode;
  final String errorMessage;

  FacebookLoginErrorRunnable(FacebookLoginCallback callback, ErrorCode errorCode, String errorMessage) {
    this.callback = callback;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    if (errorCode == ErrorCode.FacebookAlreadyAttached){
      if (ServiceLocator.getFeatureFlags().isEnabled("account-merge")) {
        callback.flow.fragment.showMergeSuggestDialog();
        return;
      }
    }
    callback.flow.fragment.showError(callback.flow.fragment.getLocalizedString(StringIds.error_message_general_title), errorMessage);
  }
}
