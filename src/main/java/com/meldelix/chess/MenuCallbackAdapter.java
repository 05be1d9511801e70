/*
 * isSelected returns true only when a window callback exists to receive onMenuOpened; setSelected
 * dismisses the toolbar's popups and then reports onPanelClosed.
 */
package com.meldelix.chess;

import android.view.Window;

/**
 * Callback that forwards the opening and closing of the
 * toolbar's menu to the wrapper's window callback.
 */
final class MenuCallbackAdapter implements InviteSelectionListener {
    /**
     * Set while setSelected runs, so a call that arrives during it returns at once, giving one
     * dismiss and one close notice per close.
     */
    private boolean closing;
    final ToolbarActionBar wrapper;

    MenuCallbackAdapter(ToolbarActionBar bar)
    {
        wrapper = bar;
    }

    @Override
    public boolean isSelected(MenuBuilder menuBuilder)
    {
        if(wrapper.callback != null) {
            wrapper.callback.onMenuOpened(Window.FEATURE_ACTION_BAR, menuBuilder);
            return true;
        }
        return false;
    }

    @Override
    public void setSelected(MenuBuilder menuBuilder, boolean selected) {
        if (closing) {
            return;
        }

        closing = true;
        wrapper.decorToolbar.dismissPopupMenus();

        if(wrapper.callback != null) {
            wrapper.callback.onPanelClosed(Window.FEATURE_ACTION_BAR, menuBuilder);
        }
        closing = false;
    }
}
