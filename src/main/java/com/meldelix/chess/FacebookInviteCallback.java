/*
 * Completes a Facebook invite request for one target id on the selector fragment. On completion,
 * the result is cast to a String request id, stored as the fragment's pendingInviteId, and an
 * invite event is logged before finishInvite runs. On error, finishInvite runs with a null id,
 * with nothing stored or logged. finishInvite dismisses the Loading dialog and then sends the
 * invite.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class FacebookInviteCallback implements ServiceCallback {
  final UnifiedFriendSelectorFragment fragment;
  final String targetId;

  public FacebookInviteCallback(UnifiedFriendSelectorFragment fragment, String targetId) {
    this.fragment = fragment;
    this.targetId = targetId;
  }

  @Override
  public void onComplete(Object result) {
    handleInviteResult((String)result);
  }

  @Override
  public void onError(ErrorCode errorCode, String errorMessage) {
    String requestId = null;
    finishInvite(requestId);
  }

  public void handleInviteResult(String requestId) {
    this.fragment.pendingInviteId = requestId;

    ServiceLocator.getAnalytics().trackEvent("flows", "game_creation", "unified_selector_dialog", "invite", "facebook", null, null, null, false);

    finishInvite(requestId);
  }

  public void finishInvite(String requestId) {
    this.fragment.dismissDialogOnUiThread(FriendSelectorRequestCode.Loading.ordinal());

    this.fragment.sendFacebookInvite(this.targetId, requestId);
  }
}
