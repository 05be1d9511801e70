/*
 * Forwards menu clicks from a toolbar action bar to that bar's window callback, choosing between a
 * panel-closed and a menu-opened event.
 */
package com.meldelix.chess;

import android.view.MenuItem;
import android.view.Window;

final class MenuPanelCallback implements ItemActionListener {
    final ToolbarActionBar window;

    MenuPanelCallback(ToolbarActionBar mWindow) {
        this.window = mWindow;
    }

    @Override
    public boolean onItemMenuSelected(MenuBuilder menu, MenuItem item) {
        // Returning false leaves item selection unhandled here.
        return false;
    }

    @Override
    public void onItemClick(MenuBuilder menu) {
        // Without a callback, clicks are ignored.
        if (this.window.callback != null) {
            // A click while the overflow is open closes it; otherwise the menu opens only if
            // onPreparePanel agrees.
            if (this.window.decorToolbar.isOverflowMenuShowing()) {
                this.window.callback.onPanelClosed(Window.FEATURE_ACTION_BAR, menu);
            } else if (this.window.callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                this.window.callback.onMenuOpened(Window.FEATURE_ACTION_BAR, menu);
            }
        }
    }
}
