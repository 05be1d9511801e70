/*
 * Runs on the UI thread after a failed friend sync. If the fragment is still active, it closes the
 * RefreshGooglePlus dialog, shows a long toast with the unknown-error string and redraws the
 * views.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

class RemoteErrorRefreshRunnable implements Runnable {
  final FriendSyncCallbackHandler callbackHandler;

  RemoteErrorRefreshRunnable(FriendSyncCallbackHandler friendSyncCallbackHandler) {
    this.callbackHandler = friendSyncCallbackHandler;
  }

  @Override
  public void run() {
    if ( callbackHandler.fragment.isFragmentActive()) {
      callbackHandler.fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.RefreshGooglePlus.ordinal());
      Toast.makeText(callbackHandler.fragment.getContext(),StringIds.error_message_remote_service_command_unknown_error,Toast.LENGTH_LONG).show();
      callbackHandler.fragment.refreshViews();
    }
  }
}
