package com.meldelix.chess;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The app's own action bar base: a custom view, display option bits (8 shows the title, 16 the
 * custom view) and the optional parts a bar may have. Optional parts do nothing unless a subclass
 * has them.
 */
public abstract class ActionBar2 {
    public static final int DISPLAY_HOME_AS_UP = 4;
    public static final int DISPLAY_SHOW_TITLE = 8;
    public static final int DISPLAY_SHOW_CUSTOM = 16;

    public abstract void setCustomView(View view);

    public abstract View getCustomView();

    public abstract void setDisplayOptions(int options);

    public abstract int getDisplayOptions();

    public abstract Context getThemedContext();

    /**
     * Inflates the layout in the bar's themed context and shows it as the custom view.
     */
    public void setCustomView(int resId) {
        setCustomView(LayoutInflater.from(getThemedContext()).inflate(resId, null));
    }

    public void inflateCustomView(int resId) {
        setCustomView(resId);
    }

    public void setCustomViewResource(int resId) {
        setCustomView(resId);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        int options = getDisplayOptions();
        setDisplayOptions(enabled ? options | DISPLAY_SHOW_TITLE : options & ~DISPLAY_SHOW_TITLE);
    }

    public void setShowTitle(boolean showTitle) {
        setDisplayShowTitleEnabled(showTitle);
    }

    public void setTitleVisible(boolean visible) {
        setDisplayShowTitleEnabled(visible);
    }

    public void setBackgroundDrawable(Drawable drawable) {
    }

    public void setTitle(CharSequence title) {
    }

    public void setWindowTitle(CharSequence title) {
        setTitle(title);
    }

    public void setIcon(Drawable drawable) {
    }

    public void setLogoEnabled(boolean enabled) {
    }

    public void setHomeEnabled(boolean enabled) {
    }

    public void setShowHomeEnabled(boolean enabled) {
    }

    public void setHomeAsUpState(boolean isUp) {
        int options = getDisplayOptions();
        setDisplayOptions(isUp ? options | DISPLAY_HOME_AS_UP : options & ~DISPLAY_HOME_AS_UP);
    }

    public void setCustomNavigationEnabled(boolean enabled) {
    }

    public void setElevation(float elevation) {
    }

    public void setHideOnContentScroll(boolean enabled) {
    }

    public void setTransitionMode(int transitionMode) {
    }

    public void setSuppressAnimation(boolean suppress) {
    }

    public void dispatchVisibilityChanged(boolean isVisible) {
    }

    public void setMenuVisibility(boolean visible) {
    }

    public void hide() {
        View customView = getCustomView();
        if (customView != null) {
            customView.setVisibility(View.GONE);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public ActionMode2 startActionMode(ActionModeCallback callback) {
        return null;
    }

    public boolean postUpdateMenu() {
        return false;
    }

    public boolean collapseActionView() {
        return false;
    }

    public boolean performShortcut(int keyCode, KeyEvent event) {
        return false;
    }
}
