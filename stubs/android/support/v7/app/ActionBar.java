// Stand-in for appcompat-v7: the support action bar, kept in a Toolbar at the top of the activity. The app's
// ActionBar2 is its copy of appcompat's ActionBar base, so the bar is one.
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;

public class ActionBar extends com.meldelix.chess.ActionBar2 {
    public static final int DISPLAY_USE_LOGO = 1;
    public static final int DISPLAY_SHOW_HOME = 2;
    public static final int DISPLAY_HOME_AS_UP = 4;
    public static final int DISPLAY_SHOW_TITLE = 8;
    public static final int DISPLAY_SHOW_CUSTOM = 16;

    private final Toolbar toolbar;
    private View customView;
    private int displayOptions = DISPLAY_SHOW_TITLE | DISPLAY_SHOW_HOME;
    private CharSequence title;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setBackgroundDrawable(Drawable drawable) {
        toolbar.setBackground(drawable);
    }

    public void setCustomView(View view) {
        if (customView != null) {
            toolbar.removeView(customView);
        }
        customView = view;
        if (view != null) {
            toolbar.addView(view, new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT,
                    Toolbar.LayoutParams.MATCH_PARENT));
            view.setVisibility((displayOptions & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setCustomView(int resId) {
        setCustomView(LayoutInflater.from(toolbar.getContext()).inflate(resId, toolbar, false));
    }

    public View getCustomView() {
        return customView;
    }

    public android.content.Context getThemedContext() {
        return toolbar.getContext();
    }

    public void setDisplayOptions(int options) {
        displayOptions = options;
        if (customView != null) {
            customView.setVisibility((options & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
        }
        toolbar.setTitle((options & DISPLAY_SHOW_TITLE) != 0 ? title : null);
    }

    public int getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        setDisplayOptions(enabled ? displayOptions | DISPLAY_SHOW_TITLE : displayOptions & ~DISPLAY_SHOW_TITLE);
    }

    public void setDisplayShowCustomEnabled(boolean enabled) {
        setDisplayOptions(enabled ? displayOptions | DISPLAY_SHOW_CUSTOM : displayOptions & ~DISPLAY_SHOW_CUSTOM);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        setDisplayOptions(displayOptions);
    }

    public CharSequence getTitle() {
        return title;
    }

    public void show() {
        toolbar.setVisibility(View.VISIBLE);
    }

    public void hide() {
        toolbar.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return toolbar.getVisibility() == View.VISIBLE;
    }
}
