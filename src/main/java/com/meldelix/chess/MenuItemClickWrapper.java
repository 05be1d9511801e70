package com.meldelix.chess;

import android.view.MenuItem;

/**
 * Wrapper for clicks from a SubMenu that resolves each MenuItem before forwarding it
 */
class MenuItemClickWrapper extends Wrapper<MenuItem.OnMenuItemClickListener> implements MenuItem.OnMenuItemClickListener {

    final CheckableSubMenu itemMapper;

    MenuItemClickWrapper(CheckableSubMenu itemMapper, MenuItem.OnMenuItemClickListener wrapped) {
        super(wrapped);
        this.itemMapper = itemMapper;
    }

    @Override
    public boolean onMenuItemClick(MenuItem checkableMenuItem) {
        // The clicked item goes through CheckableSubMenu.resolveItem before value sees it. Value's
        // return is passed back unchanged.
        return value.onMenuItemClick(itemMapper.resolveItem(checkableMenuItem));
    }

}
