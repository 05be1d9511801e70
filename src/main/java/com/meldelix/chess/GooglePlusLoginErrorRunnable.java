/*
 * Reports a failed Google Plus login on the UI thread, using the message passed from
 * GooglePlusLoginCallback.onMessage. It acts only when isLoginFailurePending holds for the
 * fragment. It then dismisses the LoginGooglePlus progress dialog and shows an OK dialog under the
 * Error code, with the general error title and the message as given.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

class GooglePlusLoginErrorRunnable implements Runnable {
  final GooglePlusLoginCallback callback;
  final String message;

  GooglePlusLoginErrorRunnable(GooglePlusLoginCallback callback, String message) {
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void run() {
    if (UnifiedFriendSelectorFragment.isLoginFailurePending(this.callback.fragment)) {
      this.callback.fragment.dismissDialog(FriendSelectorRequestCode.LoginGooglePlus.ordinal());
      String title = this.callback.fragment.getString(StringIds.error_message_general_title);
      WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createOkDialog(this.callback.fragment.getContext(), FriendSelectorRequestCode.Error.ordinal(), title, this.message);
      this.callback.fragment.showAlertDialog(dialog);
    }
  }
}
