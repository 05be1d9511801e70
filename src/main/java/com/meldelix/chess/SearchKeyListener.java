package com.meldelix.chess;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

public class SearchKeyListener
  implements DialogInterface.OnKeyListener
{
  final WFCustomServerDialogFragment fragment;
  
  public SearchKeyListener(WFCustomServerDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * Only the search key is consumed; every other key, back included, falls through to the dialog's
   * default handling.
   */
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Consume the search key (84) so it does not affect the dialog
    return keyCode == 84;
  }
}
