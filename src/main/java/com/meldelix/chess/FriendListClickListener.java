/*
 * Calls the selector fragment's refresh with true on each click; FriendListSecondaryClickListener
 * does exactly the same.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class FriendListClickListener implements ViewClickHandler {
  final UnifiedFriendSelectorFragment fragment;

  public FriendListClickListener(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    this.fragment.refresh(true);
  }
}
