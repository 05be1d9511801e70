/*
 * Dismisses the dialog under the Loading code, the same code ShowLoadingDialogRunnable uses for
 * its progress dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class SetLoadingStateRunnable implements Runnable {
  final UnifiedFriendSelectorFragment fragment;

  public SetLoadingStateRunnable(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.dismissDialog(FriendSelectorRequestCode.Loading.ordinal());
  }
}
