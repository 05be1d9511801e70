/*
 * Runs on the UI thread after a successful friend sync. If the fragment is still active, it closes
 * the RefreshGooglePlus dialog and redraws the views; otherwise it does nothing.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

class RefreshGooglePlusRunnable implements Runnable {
  final FriendSyncCallbackHandler callbackHandler;

  RefreshGooglePlusRunnable(FriendSyncCallbackHandler friendSyncCallbackHandler) {
    this.callbackHandler = friendSyncCallbackHandler;
  }

  @Override
  public void run() {
    if (callbackHandler.fragment.isFragmentActive()) {
      callbackHandler.fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.RefreshGooglePlus.ordinal());
      callbackHandler.fragment.refreshViews();
    }
  }
}
