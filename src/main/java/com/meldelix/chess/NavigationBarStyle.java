/*
 * Supplies the navigation bar's background drawable and the action bar height from app resources
 * for NavigationBarStyleBase.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Navigation bar style definition.
 */
public class NavigationBarStyle extends NavigationBarStyleBase{
    @Override
    protected Drawable getBackgroundDrawable(Context context) {
        return context.getResources().getDrawable(DrawableResources.navigation_bar_no_slider);
    }

    @Override
    protected int getActionBarHeight(Context context) {
        // The cast truncates the pixel size.
        return (int) context.getResources().getDimension(DimenIds.action_bar_height);
    }
}
