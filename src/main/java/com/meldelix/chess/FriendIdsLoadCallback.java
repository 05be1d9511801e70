package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

import java.util.Map;

/**
 * Reply to UnifiedFriendSelectorFragment.fetchFriends. Once the Facebook friends' user ids are
 * known, the GwF friends list is synced; on failure an error toast is shown and the friends reload
 * with the same two flags.
 */
public class FriendIdsLoadCallback extends RequestCallback<Map<String, Long>> {

  final UnifiedFriendSelectorFragment fragment;
  final boolean showProgressDialog;
  final boolean clearRequests;

  public FriendIdsLoadCallback(UnifiedFriendSelectorFragment fragment, boolean showProgressDialog, boolean clearRequests) {
    this.fragment = fragment;
    this.showProgressDialog = showProgressDialog;
    this.clearRequests = clearRequests;
  }

  @Override
  public void onSuccess(int requestId, Map<String, Long> result) {
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (fragment.isFragmentActive()) {
          fragment.syncFriends();
        }
      }
    });
  }

  @Override
  public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
    String message = WFApplication.getInstance().getString(StringIds.error_message_remote_service_command_unknown_error);
    ThreadUtils.runOnUiThread(new ToastAndRefreshRunnable(fragment, message, showProgressDialog, clearRequests));
  }
}
