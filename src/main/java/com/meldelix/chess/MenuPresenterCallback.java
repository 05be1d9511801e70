package com.meldelix.chess;

import android.view.Window;

final class MenuPresenterCallback
        implements InviteSelectionListener {

    final WindowHelper menuPresenter;

    MenuPresenterCallback(WindowHelper menuPresenter) {
        this.menuPresenter = menuPresenter;
    }

    /**
     * If getRootMenu() returns a different object, that object is treated as the root and the call is
     * handled as a submenu, which always opens the panel. Otherwise snapShot decides the open
     * state.
     */
    @Override
    public void setSelected(cj menuBuilder, boolean snapShot) {
        final boolean isSubMenu;
        final cj rootMenu;
        final cj parentMenu = menuBuilder.getRootMenu();
        if (parentMenu != menuBuilder) {
            isSubMenu = true;
            rootMenu = parentMenu;
        } else {
            isSubMenu = false;
            rootMenu = menuBuilder;
        }
        final PanelState panel = menuPresenter.findPanel(rootMenu);
        if (panel != null) {
            if (isSubMenu) {
                menuPresenter.dismissSubMenu(
                        panel.featureId, panel, parentMenu);
                menuPresenter.setPanelOpen(panel, true);
            } else {
                menuPresenter.setPanelOpen(panel, snapShot);
            }
        }
    }

    /**
     * Notifies the window callback only for a null menu while menus are enabled and the panel is
     * not busy. Always returns true.
     */
    @Override
    public boolean isSelected(cj menuBuilder) {
        if (menuBuilder == null
            && menuPresenter.menuEnabled) {
            final Window.Callback cb = menuPresenter.getWindowCallback();
            if (cb != null && !menuPresenter.isPanelBusy()) {
                cb.onMenuOpened(Window.FEATURE_ACTION_BAR, menuBuilder);
            }
        }
        return true;
    }
}
