package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.dialog.WFCustomServerDialogFragment;

public class ServerDialogButtonListener
  implements View.OnClickListener
{
  final WFCustomServerDialogFragment fragment;
  
  private ServerDialogButtonListener(WFCustomServerDialogFragment paramWFCustomServerDialogFragment)
  {
    this.fragment = paramWFCustomServerDialogFragment;
  }
  
  public ServerDialogButtonListener(WFCustomServerDialogFragment paramWFCustomServerDialogFragment, DismissDialogRunnable2 paramDismissDialogRunnable2)
  {
    this(paramWFCustomServerDialogFragment);
  }
  
  /**
   * Dismisses first, then reports the server button that matches the clicked view's id. With no
   * listener the click only dismisses; ids other than the three buttons are ignored.
   */
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    this.fragment.dismissDialog();
    if (WFCustomServerDialogFragment.getListener(this.fragment) != null)
    {
      if (i == ViewIds2.button_bottom) {
        WFCustomServerDialogFragment.getListener(this.fragment).onButtonSelected(this.fragment, WFCustomServerDialogFragment.getServerDialogOf(this.fragment).getBottomButton());
      } else if (i == ViewIds2.button_middle) {
        WFCustomServerDialogFragment.getListener(this.fragment).onButtonSelected(this.fragment, WFCustomServerDialogFragment.getServerDialogOf(this.fragment).getMiddleButton());
      } else if (i == ViewIds2.button_top) {
        WFCustomServerDialogFragment.getListener(this.fragment).onButtonSelected(this.fragment, WFCustomServerDialogFragment.getServerDialogOf(this.fragment).getTopButton());
      }
    }
  }
}
