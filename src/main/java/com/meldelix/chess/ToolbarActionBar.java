/*
 * Implements the action bar on top of a DecorToolbar, delegating title, icon, custom view, display
 * options, elevation and visibility to it. The options menu is rebuilt lazily: postUpdateMenu
 * schedules populateMenu on the toolbar's next animation frame, and populateMenu asks the window
 * callback to create and prepare panel 0. Menu access goes through getMenu, which attaches the
 * menu callbacks to the toolbar on first use. Menu visibility is broadcast to the listeners only
 * when its value changes.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class ToolbarActionBar extends ActionBar2 {
    /**
     * Every bar operation delegates to this toolbar; it is never assigned in this class, so it
     * must be set before any method runs.
     */
    DecorToolbar decorToolbar;
    /**
     * Window callback asked to create and prepare the menu in populateMenu; it must also be set
     * from outside.
     */
    Window.Callback callback;
    /**
     * A single instance is kept so postUpdateMenu can remove a pending post before posting again.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            populateMenu();
        }
    };
    /**
     * Receivers of setMenuVisibility changes; this class only reads the list.
     */
    private ArrayList<VisibilityListener> menuVisibilityListeners = new ArrayList<VisibilityListener>();
    /**
     * Set once the toolbar has received the menu callbacks in getMenu.
     */
    private boolean menuCreated;
    /**
     * Last visibility sent to listeners; it starts false, so a first setMenuVisibility(false)
     * notifies no one.
     */
    private boolean menuVisible;

    @Override
    public void setCustomView(View view) {
        // In Android layout params -2 means wrap content, so the view is sized to its content in
        // both directions.
        this.setCustomView(view, new ActionBarLayoutParams(-2, -2));
    }

    public void setCustomView(View view, ActionBarLayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        this.decorToolbar.setCustomView(view);
    }

    @Override
    public void setCustomViewResource(int view) {
        // The parent only guides inflation, since attachToRoot is false; the view is attached
        // through setCustomView, which then replaces its layout params with wrap-content ones.
        this.setCustomView(LayoutInflater.from(this.decorToolbar.getContext()).inflate(view, this.decorToolbar.getViewGroup(), false));
    }

    @Override
    public void setHomeEnabled(boolean enabled) {
    }

    @Override
    public void setShowHomeEnabled(boolean showHomeAsUp) {
    }

    @Override
    public void setCustomNavigationEnabled(boolean isAction) {

    }

    @Override
    public void setElevation(float elevation) {
        ViewCompat.setElevation(this.decorToolbar.getViewGroup(), elevation);
    }

    @Override
    public Context getThemedContext() {
        return this.decorToolbar.getContext();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void setWindowTitle(CharSequence title)
    {
        this.decorToolbar.setWindowTitle(title);
    }

    @Override
    public void setDisplayOptions(int options) {
        // A mask of -1 has every bit set, so the options replace the current value entirely.
        this.updateDisplayOptions(options, -1);
    }

    /**
     * Example: current 0b1010, options 0b0100 and mask 0b0110 give 0b0100 | 0b1000 = 0b1100, so
     * bits outside the mask are kept.
     */
    public void updateDisplayOptions(int options, int mask) {
        int current = this.decorToolbar.getDisplayOptions();
        // Only the bits selected by mask are replaced.
        this.decorToolbar.setDisplayOptions(mask & options | current & ~mask);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        // Changes only the bit with value 8 and leaves every other display option as it was.
        updateDisplayOptions(visible ? 8 : 0, 8);
    }

    @Override
    public void setIcon(Drawable drawable) {
        this.decorToolbar.setIcon(drawable);
    }

    @Override
    public View getCustomView() {
        return this.decorToolbar.getCustomView();
    }

    @Override
    public int getDisplayOptions() {
        return this.decorToolbar.getDisplayOptions();
    }

    @Override
    public void hide() {
        this.decorToolbar.setVisibility(View.GONE);
    }

    @Override
    public boolean postUpdateMenu() {
        // Removing any queued run first means repeated calls before the next frame lead to a
        // single rebuild.
        this.decorToolbar.getViewGroup().removeCallbacks(this.updateRunnable);
        ViewCompat.postOnAnimation(this.decorToolbar.getViewGroup(), this.updateRunnable);
        return true;
    }

    @Override
    public boolean collapseActionView() {
        // Returns whether there was an expanded action view to collapse.
        if (this.decorToolbar.hasExpandedActionView()) {
            this.decorToolbar.collapseActionView();
            return true;
        } else {
            return false;
        }
    }

    void populateMenu() {
        Menu menu = this.getMenu();
        // Item-change dispatch can be paused only when the menu is a MenuBuilder.
        MenuBuilder menuBuilder = menu instanceof MenuBuilder ? (MenuBuilder)menu : null;
        if (menuBuilder != null) {
            menuBuilder.stopDispatchingItemsChanged();
        }

        try {
            // Cleared first so the callback builds the menu from scratch.
            menu.clear();
            // If the callback declines either creation or preparation of panel 0, the menu is left
            // empty instead of partly built.
            if (!this.callback.onCreatePanelMenu(0, menu) || !this.callback.onPreparePanel(0, (View)null, menu)) {
                menu.clear();
            }
        } finally {
            // Runs even if a callback throws, so dispatch is always restarted after a pause.
            if (menuBuilder != null) {
                menuBuilder.startDispatchingItemsChanged();
            }
        }
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event) {
        Menu menu = this.getMenu();
        // With no menu, no shortcut is handled and false is returned.
        return menu != null?menu.performShortcut(keyCode, event, 0):false;
    }


    @Override
    public void setMenuVisibility(boolean visible) {
        // Repeat calls with the same value do nothing.
        if(visible != this.menuVisible) {
            this.menuVisible = visible;
            int cnt = this.menuVisibilityListeners.size();

            // Listeners are called in list order, each with the new value.
            for(int i = 0; i < cnt; ++i) {
                ((VisibilityListener)this.menuVisibilityListeners.get(i)).onMenuVisibilityChanged(visible);
            }

        }
    }

    private Menu getMenu() {
        if(!this.menuCreated) {
            // Runs only on first access; both callback objects are given this bar.
            this.decorToolbar.setMenuCallbacks(new MenuCallbackAdapter(this), new MenuPanelCallback(this));
            this.menuCreated = true;
        }

        return this.decorToolbar.getMenu();
    }
}
