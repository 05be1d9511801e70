/*
 * Closes the custom server dialog with dismissAllowingStateLoss, which does not throw if the
 * host's state is already saved.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

public class DismissDialogRunnable2
  implements Runnable
{
  final WFCustomServerDialogFragment fragment;
  
  public DismissDialogRunnable2(WFCustomServerDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public void run()
  {
    this.fragment.dismissAllowingStateLoss();
  }
}
