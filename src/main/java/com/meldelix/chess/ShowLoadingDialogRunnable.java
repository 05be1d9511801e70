/*
 * Shows the general loading progress dialog under the Loading code. SetLoadingStateRunnable,
 * FacebookInviteCallback and GooglePlusPeopleCallback dismiss by that same code, so each of them
 * closes this dialog; the codes match because every caller takes them from
 * FriendSelectorRequestCode ordinals.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.friends.UnifiedFriendSelectorFragment;

public class ShowLoadingDialogRunnable implements Runnable {
  final UnifiedFriendSelectorFragment fragment;

  public ShowLoadingDialogRunnable(UnifiedFriendSelectorFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Context context = this.fragment.getContext();
    String msg = this.fragment.getResourceString(StringIds.general_loading);
    int code = FriendSelectorRequestCode.Loading.ordinal();
    WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.createProgressDialog(context, code, msg);
    this.fragment.showAlertDialog(dialog);
  }
}
