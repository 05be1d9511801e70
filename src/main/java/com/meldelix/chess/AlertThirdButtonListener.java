package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class AlertThirdButtonListener
  implements View.OnClickListener
{
  final WFNewAlertDialogFragment fragment;
  
  public AlertThirdButtonListener(WFNewAlertDialogFragment paramWFNewAlertDialogFragment)
  {
    this.fragment = paramWFNewAlertDialogFragment;
  }
  
  /**
   * Dismisses, then passes the builder's request code to the listener, along with the typed text
   * when showEditText is set, otherwise null.
   */
  public void onClick(View paramView)
  {
    this.fragment.dismiss();
    String str = null;
    if (this.fragment.builder.inputEnabled) {
      str = this.fragment.editText.getText().toString();
    }
    if (this.fragment.listener != null) {
      this.fragment.listener.onPositiveClicked(this.fragment.builder.dialogType, str);
    }
  }
}
