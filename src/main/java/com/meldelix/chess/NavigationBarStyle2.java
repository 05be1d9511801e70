/*
 * Supplies the two hooks NavigationBarStyleBase asks for: the no-slider bar drawable and the
 * action bar height in pixels. The int cast truncates the float from getDimension, so 56.7 becomes
 * 56.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A navigation UI bar style which has no slider.
 */
public class NavigationBarStyle2 extends NavigationBarStyleBase {
  @Override
  protected Drawable getNavigationBarDrawable(Context context) {
    Drawable d = context.getResources().getDrawable(DrawableResources.navigation_bar_no_slider);
    return d;
  }

  @Override
  protected int getActionBarHeight(Context context) {
    return (int) context.getResources().getDimension(DimenIds.action_bar_height);
  }
}
