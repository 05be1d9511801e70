/*
 * Continues a friends refresh after a Facebook session step. onOpen calls refreshFriends with the
 * stored flags. onClose posts RefreshFacebookErrorRunnable to the UI thread, which dismisses the
 * RefreshFacebook dialog, shows an error toast and moves on to the Google+ refresh with the same
 * flags.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class FacebookRefreshCallback implements PairActionListener {
  final UnifiedFriendSelectorFragment fragment;
  final boolean isRefresh;
  final boolean showDialog;

  public FacebookRefreshCallback(UnifiedFriendSelectorFragment fragment, boolean isRefresh, boolean showDialog) {
    this.fragment = fragment;
    this.isRefresh = isRefresh;
    this.showDialog = showDialog;
  }

  @Override
  public void onOpen() {
    this.fragment.refreshFriends(this.isRefresh, this.showDialog);
  }

  @Override
  public void onClose() {
    ThreadUtils.runOnUiThread(new RefreshFacebookErrorRunnable(this));
  }
}
