package com.meldelix.chess;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

/**
 * A contextual mode of the action bar (the app's own action-mode base). Subclasses show the title,
 * subtitle, custom view and menu; this base keeps whether the title may be left out.
 */
public abstract class ActionMode2 {
    private boolean titleOptional;

    public abstract void setTitle(CharSequence title);

    public abstract void setSubtitle(CharSequence subtitle);

    public void setTitle(int resId) {
    }

    public void setSubtitle(int resId) {
    }

    public void setTitleRes(int resId) {
        setTitle(resId);
    }

    public void setSubtitleRes(int resId) {
        setSubtitle(resId);
    }

    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public boolean isTitleOptional() {
        return titleOptional;
    }

    public abstract void setCustomView(View view);

    public abstract void invalidate();

    public void finish() {
        close();
    }

    public void close() {
    }

    public abstract Menu getMenu();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract View getCustomView();

    public MenuInflater getMenuInflater() {
        return createMenuInflater();
    }

    public MenuInflater createMenuInflater() {
        return null;
    }
}
