/*
 * Supplies a ForwardingListener with the popup that belongs to an action menu item view, and
 * decides whether forwarding may start.
 */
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
    // Returns null when the view has no popup callback.
    if (ActionMenuItemView.getPopupCallback(this.view) != null) {
      return ActionMenuItemView.getPopupCallback(this.view).getPopup();
    }
    return null;
  }
  
  @Override
  protected boolean onForwardingAttempt()
  {
    // Forwarding starts only if an item invoker exists, invoking the item's data succeeds, and the
    // popup is then showing.
    if ((ActionMenuItemView.getItemInvoker(this.view) != null) && (ActionMenuItemView.getItemInvoker(this.view).invokeItem(ActionMenuItemView.getItemData(this.view))))
    {
      ListPopupWindow popup = getPopup();
      if ((popup != null) && (popup.isShowing())) {
        return true;
      }
    }
    return false;
  }
}
