/*
 * Calls refresh(true) on the selector fragment for each click, the same as
 * FriendListClickListener; RefreshRunnable2 passes false instead.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class FriendListSecondaryClickListener implements ViewClickHandler {
  final UnifiedFriendSelectorFragment fragment;

  public FriendListSecondaryClickListener(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    this.fragment.refresh(true);
  }
}
