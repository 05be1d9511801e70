/*
 * Shows a short toast and reloads friends, but only while the fragment is active; the two flags
 * pass unchanged to refreshFriends.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class ToastAndRefreshRunnable implements Runnable {

  final UnifiedFriendSelectorFragment fragment;

  final String message;

  final boolean forceRefresh;

  final boolean notifyOnly;

  public ToastAndRefreshRunnable(UnifiedFriendSelectorFragment fragment, String message, boolean forceRefresh, boolean notifyOnly) {
    this.fragment = fragment;
    this.message = message;
    this.forceRefresh = forceRefresh;
    this.notifyOnly = notifyOnly;
  }

  @Override
  public void run() {
    if (fragment.isFragmentActive()) {
      Toast.makeText(fragment.getContext(),message, Toast.LENGTH_SHORT).show();
      fragment.refreshFriends(forceRefresh, notifyOnly);
    }
  }
}
