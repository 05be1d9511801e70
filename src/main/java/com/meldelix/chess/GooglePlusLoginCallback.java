/*
 * Routes Google Plus login status events to the selector fragment. onStart posts
 * GooglePlusLoginSuccessRunnable and onMessage posts GooglePlusLoginErrorRunnable with the
 * message, both through runOnUiThreadImmediate. When isLoginInProgress holds, onFinish shows a
 * loading progress dialog under the LoginGooglePlus code, the same code both runnables dismiss.
 * Each runnable checks the fragment's state again before acting.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

/**
 * Status callback for the Google Plus login.
 */
public class GooglePlusLoginCallback implements StatusListener {
  final UnifiedFriendSelectorFragment fragment;

  public GooglePlusLoginCallback(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onStart() {
    ThreadUtils.runOnUiThreadImmediate(new GooglePlusLoginSuccessRunnable(this));
  }

  @Override
  public void onFinish() {
    if (UnifiedFriendSelectorFragment.isLoginInProgress(this.fragment)) {
      String loadingStr = this.fragment.getString(StringIds.general_loading);
      WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(this.fragment.getContext(), FriendSelectorRequestCode.LoginGooglePlus.ordinal(), loadingStr);
      this.fragment.showAlertDialog(dialog);
    }
  }

  @Override
  public void onMessage(String message) {
    ThreadUtils.runOnUiThreadImmediate(new GooglePlusLoginErrorRunnable(this, message));
  }
}
