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
    // Acts only while the fragment is active, as every link of the refresh chain does.
    if (this.callback.fragment.isFragmentActive()) {
      this.callback.fragment.dismissDialog(FriendSelectorRequestCode.RefreshFacebook.ordinal());

      int errorString = StringIds.error_message_remote_service_command_unknown_error;
      Toast.makeText(this.callback.fragment.getContext(), errorString, Toast.LENGTH_LONG).show();

      // After the error toast, the refresh chain goes on to its next link, Google+, with the
      // original flags.
      this.callback.fragment.refreshGooglePlus(this.callback.isRefresh, this.callback.showDialog);
    }
  }
}
