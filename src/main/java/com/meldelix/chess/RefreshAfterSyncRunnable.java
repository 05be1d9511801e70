package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

class RefreshAfterSyncRunnable implements Runnable {
  final SyncFriendsTask task;

  RefreshAfterSyncRunnable(SyncFriendsTask syncFriendsTask) {
    this.task = syncFriendsTask;
  }

  @Override
  public void run() {
    if(task.fragment.isAdded()) {
      // Closes both refresh progress dialogs, whichever one is showing.
      task.fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.RefreshFacebook.ordinal());
      task.fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.RefreshGooglePlus.ordinal());
      // When there is no host, ending the pull-to-refresh is skipped but the views are still refreshed.
      if (task.fragment.getSelectorHost() != null) {
        task.fragment.getSelectorHost().getPullToRefreshAttacher().setRefreshComplete();
      }
      task.fragment.refreshViews();
    }
  }
}
