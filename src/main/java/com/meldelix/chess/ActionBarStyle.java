package com.meldelix.chess;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The pull-to-refresh header styled as an action bar: subclasses give its background and height.
 */
public abstract class ActionBarStyle extends uk.co.senab.actionbarpulltorefresh.library.DefaultHeaderTransformer {
    public abstract Drawable getBackgroundDrawable(Context context);

    public abstract int getActionBarHeight(Context context);

    @Override
    public Drawable getActionBarBackground(Context context) {
        return getBackgroundDrawable(context);
    }

    @Override
    public int getActionBarSize(Context context) {
        return getActionBarHeight(context);
    }
}
