/*
 * Runs the friend sync off the UI thread, then posts RefreshAfterSyncRunnable to the UI thread to
 * close the refresh dialogs and redraw.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class SyncFriendsTask extends BackgroundTask<Void, Void> {

  final UnifiedFriendSelectorFragment fragment;

  public SyncFriendsTask(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected Void doInBackground(Void... params) {
    ManagerLocator.getUserManager().syncFriends();
    return null;
  }

  @Override
  protected void onPostExecute(Void result) {
    ThreadUtils.runOnUiThread(new RefreshAfterSyncRunnable(this));
  }
}
