/*
 * Click listener shared by the three buttons of a custom server dialog. It dismisses the dialog,
 * then maps the clicked view's id to the bottom, middle or top button of the fragment's server
 * dialog data. It passes that button to the fragment's listener.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

public class ServerDialogButtonListener
  implements View.OnClickListener
{
  final WFCustomServerDialogFragment fragment;
  
  private ServerDialogButtonListener(WFCustomServerDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * The second argument is ignored; only the fragment is kept.
   */
  public ServerDialogButtonListener(WFCustomServerDialogFragment fragment, DismissDialogRunnable2 unused)
  {
    this(fragment);
  }
  
  public void onClick(View view)
  {
    int viewId = view.getId();
    // Dismissal happens even when no listener is set or the id matches none of the three buttons.
    this.fragment.dismissDialog();
    if (WFCustomServerDialogFragment.getListener(this.fragment) != null)
    {
      // Ids are compared in order, and any other view id produces no callback.
      if (viewId == ViewIds2.button_bottom) {
        WFCustomServerDialogFragment.getListener(this.fragment).onButtonSelected(this.fragment, WFCustomServerDialogFragment.getServerDialogOf(this.fragment).getBottomButton());
      } else if (viewId == ViewIds2.button_middle) {
        WFCustomServerDialogFragment.getListener(this.fragment).onButtonSelected(this.fragment, WFCustomServerDialogFragment.getServerDialogOf(this.fragment).getMiddleButton());
      } else if (viewId == ViewIds2.button_top) {
        WFCustomServerDialogFragment.getListener(this.fragment).onButtonSelected(this.fragment, WFCustomServerDialogFragment.getServerDialogOf(this.fragment).getTopButton());
      }
    }
  }
}
