/*
 * Shows a loading progress dialog for a non-silent Facebook login, keyed by LoginFacebook's
 * ordinal so updateSessionState can close it when the login ends.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

class LoginLoadingDialogRunnable implements Runnable {
  final FacebookLoginFlow flow;

  LoginLoadingDialogRunnable(FacebookLoginFlow facebookLoginFlow) {
    this.flow = facebookLoginFlow;
  }

  @Override
  public void run() {
    String loadMessage = flow.fragment.getLocalizedString(StringIds.general_loading);
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(flow.fragment.getContext(), FriendSelectorRequestCode.LoginFacebook.ordinal(), loadMessage);
    flow.fragment.showDialog(dialog);
  }
}
