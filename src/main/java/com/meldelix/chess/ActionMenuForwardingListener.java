package com.meldelix.chess;

import android.support.v7.internal.view.menu.ActionMenuItemView;
import android.support.v7.widget.ListPopupWindow;

public class ActionMenuForwardingListener
  extends ForwardingListener
{
  final ActionMenuItemView view;

  public ActionMenuForwardingListener(ActionMenuItemView view)
  {
    super(view);
    this.view = view;
  }
  
  @Override
  public ListPopupWindow getPopup()
  {
    if (ActionMenuItemView.a(this.view) != null) {
      return ActionMenuItemView.a(this.view).a();
    }
    return null;
  }
  
  @Override
  protected boolean onForwardingAttempt()
  {
    if ((ActionMenuItemView.a_3(this.view) != null) && (ActionMenuItemView.a_3(this.view).a(ActionMenuItemView.a_4(this.view))))
    {
      ListPopupWindow popup = getPopup();
      if ((popup != null) && (popup.a_7())) {
        return true;
      }
    }
    return false;
  }
}
