/*
 * Handles clicks on the first alert button. It dismisses the dialog, then reports a negative
 * choice with the builder's dialog type. Entered text is sent only when the builder enables input,
 * otherwise null. Nothing is reported when no listener is set.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class AlertFirstButtonListener
  implements View.OnClickListener
{
  final WFNewAlertDialogFragment fragment;
  
  public AlertFirstButtonListener(WFNewAlertDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void onClick(View view)
  {
    // Dismissal comes first, so the listener always runs with the dialog already closing.
    this.fragment.dismiss();
    String text = null;
    if (this.fragment.builder.inputEnabled) {
      text = this.fragment.editText.getText().toString();
    }
    if (this.fragment.listener != null) {
      this.fragment.listener.onNegativeClicked(this.fragment.builder.dialogType, text);
    }
  }
}
