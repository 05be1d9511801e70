/*
 * Styles the game list's action bar with the framework's navigation_bar_no_slider drawable and
 * action_bar_height_gamelist dimension, truncating the pixel size to an int.
 */
package com.meldelix.chess;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class GameListActionBarStyle extends ActionBarStyle {
    @Override
    public Drawable getBackgroundDrawable(Context context) {
        return context.getResources().getDrawable(com.meldelix.wfframework.R.drawable.navigation_bar_no_slider);
    }

    @Override
    public int getActionBarHeight(Context context) {
        return (int) context.getResources().getDimension(com.meldelix.wfframework.R.dimen.action_bar_height_gamelist);
    }
}
