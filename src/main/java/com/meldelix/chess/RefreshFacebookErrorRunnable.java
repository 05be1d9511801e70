package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

class RefreshFacebookErrorRunnable implements Runnable {
  final FacebookRefreshCallback callback;

  RefreshFacebookErrorRunnable(FacebookRefreshCallback callback) {
    this.callback = callback;
  }

  @Override
  public void run() {
    // Acts only while a Facebook refresh is pending, so a repeated close does nothing.
    if (UnifiedFriendSelectorFragment.isFacebookRefreshPending(this.callback.fragment)) {
      this.callback.fragment.dismissDialog(FriendSelectorRequestCode.RefreshFacebook.ordinal());

      int errorString = StringIds.error_message_remote_service_command_unknown_error;
      Toast.makeText(this.callback.fragment.getContext(), errorString, Toast.LENGTH_LONG).show();

      // After the error toast, the same completion call as a successful load runs, with the
      // original flags.
      UnifiedFriendSelectorFragment.onFriendsLoaded(this.callback.fragment, this.callback.isRefresh, this.callback.showDialog);
    }
  }
}
