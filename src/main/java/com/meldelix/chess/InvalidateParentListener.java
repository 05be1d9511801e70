package com.meldelix.chess;

import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.view.View;

/**
 * Invalidates the parent of the container view on each animation update.
 */
class InvalidateParentListener implements ViewPropertyAnimatorUpdateListener {
  final ActionBarImpl holder;
  InvalidateParentListener(ActionBarImpl inholder) {
    holder = inholder;
  }
  /**
   * The container view must be attached to a View parent, or every animation frame throws.
   */
  @Override
  public void onAnimationUpdate(View view) {
    ((View) holder.containerView.getParent()).invalidate();
  }
}
