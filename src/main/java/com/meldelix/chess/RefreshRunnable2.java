/*
 * Calls refresh(false) on the selector fragment when run, where the click listeners pass true.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class RefreshRunnable2 implements Runnable {
  final UnifiedFriendSelectorFragment fragment;

  public RefreshRunnable2(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    this.fragment.refresh(false);
  }
}
