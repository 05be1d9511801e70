/*
 * Answers a friend sync by posting a runnable to the UI thread: failure also shows an error toast,
 * while success only closes the RefreshGooglePlus dialog and redraws.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class FriendSyncCallbackHandler implements FriendsRefreshListener {

  final UnifiedFriendSelectorFragment fragment;

  public FriendSyncCallbackHandler(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFailure() {
    ThreadUtils.runOnUiThread(new RemoteErrorRefreshRunnable(this));
  }

  @Override
  public void onSuccess() {
    ThreadUtils.runOnUiThread(new RefreshGooglePlusRunnable(this));
  }
}
