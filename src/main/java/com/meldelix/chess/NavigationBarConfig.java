/*
 * Supplies the navigation bar's look from framework resources: a background without a slider, and
 * the action_bar_height dimension as the height.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class NavigationBarConfig extends ActionBarStyle
{
    @Override
    public Drawable getBackgroundDrawable (Context context )
    {
        Drawable sliderUnhilited;
        sliderUnhilited = context.getResources().
                getDrawable(com.meldelix.wfframework.R.drawable.navigation_bar_no_slider);

        return sliderUnhilited;
    }

    @Override
    public int getActionBarHeight (Context context )
    {
        // getDimension returns pixels as a float, and the cast drops the fraction, so 56.75 px
        // gives 56.
        return (int) context.getResources().
                getDimension(com.meldelix.wfframework.R.dimen.action_bar_height);

    }
}
