/*
 * Wraps a view in a FrameLayout and forwards expand and collapse calls to it. The view must also
 * implement CollapsibleActionView, or the cast in the constructor throws ClassCastException.
 */
package com.meldelix.chess;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

class ActionViewWrapper extends FrameLayout implements ActionViewCallbacks
{
  final CollapsibleActionView actionView;


  ActionViewWrapper(View v)
  {
    super(v.getContext());
    actionView = (CollapsibleActionView) v;
    addView(v);
  }


  @Override
  public void expandActionView()
  {
    actionView.onActionViewExpanded();
  }


  @Override
  public void collapseActionView()
  {
    actionView.onActionViewCollapsed();
  }


  View getWrappedView()
  {
    return (View) actionView;
  }
}
