/*
 * Links the toolbar's action menu to the window callback: opening reports it as an action-bar menu
 * via onMenuOpened, closing is handed to WindowHelper.
 */
package com.meldelix.chess;

import android.view.Window;

final class ToolbarMenuCallback implements InviteSelectionListener {
    final WindowHelper toolbar;


    ToolbarMenuCallback(WindowHelper toolbar) {
        this.toolbar = toolbar;
    }


    @Override
    public boolean isSelected(MenuBuilder menuBuilder) {
        Window.Callback cb = toolbar.getWindowCallback();
        // Without a window callback nothing is notified, yet true is still returned.
        if (cb != null) {
            cb.onMenuOpened(Window.FEATURE_ACTION_BAR, menuBuilder);
        }

        return true;
    }

    @Override
    public void setSelected(MenuBuilder menuBuilder, boolean z) {
        WindowHelper.closeActionMenu(toolbar, menuBuilder);
    }
}
