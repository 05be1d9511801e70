/*
 * Records the outcome of an invite request in analytics and tells the user. onOpen counts as
 * success and posts a success toast. onClose counts as failure and posts an error toast, and
 * onFinish counts as failure with no toast. It reads the fragment's selectedItem and
 * pendingInviteId; FacebookInviteCallback.handleInviteResult sets the latter.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class InviteTrackingCallback implements SimpleActionListener {
  final UnifiedFriendSelectorFragment fragment;
  
  public InviteTrackingCallback(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onOpen() {
    trackInviteEvents(true);
    ThreadUtils.runOnUiThread(new InviteSuccessToast(this));
  }
  
  @Override
  public void onFinish() {
    trackInviteEvents(false);
  }
  
  @Override
  public void onClose() {
    trackInviteEvents(false);
    ThreadUtils.runOnUiThread(new InviteErrorToast(this));
  }
  
  /**
   * Every call logs a display event followed by one of click or cancel. The per-user event is
   * logged only on success when there is a current user, with a null friend id when nothing is
   * selected.
   */
  public void trackInviteEvents(boolean success) {
    ServiceLocator.getAnalytics().trackRequestEvent("flows", "request", "invite_user", "display", null, null, null, true);
    if (success) {
      ServiceLocator.getAnalytics().trackRequestEvent("flows", "request", "invite_user", "click", null, null, null, true);
    } else {
      ServiceLocator.getAnalytics().trackRequestEvent("flows", "request", "invite_user", "cancel", null, null, null, true);
    }
    
    if (success) {
      WFUser currentUser = ManagerLocator.getUserManager().getCurrentUser();
      if (currentUser != null) {
        String userId = String.valueOf(currentUser.getFacebookId());
        String friendId = null;
        if (this.fragment.selectedItem != null) {
          friendId = "" + this.fragment.selectedItem.getFacebookId();
        }
        ServiceLocator.getAnalytics().trackUserEvent(userId, friendId, "request", "invite_user", null, null, this.fragment.pendingInviteId, true);
      }
    }
  }
}
