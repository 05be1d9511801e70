package com.meldelix.chess;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class AlertKeyListener
  implements DialogInterface.OnKeyListener
{
  final WFNewAlertDialogFragment fragment;
  
  public AlertKeyListener(WFNewAlertDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * Only the search key is swallowed; back and all other keys keep the dialog's default handling.
   */
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Consume the search key so it does not affect the dialog
    return keyCode == KeyEvent.KEYCODE_SEARCH;
  }
}
