/*
 * Base class for wrappers around a menu object. It replaces support-library menu items and
 * submenus with wrapper objects made by MenuItemWrapper. Each wrapper is cached, so the same item
 * maps to the same wrapper on later calls. Both caches are created lazily on the first wrap, and
 * clearCache, removeByGroupId and removeByItemId drop cached entries.
 */
package com.meldelix.chess;

import android.content.Context;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.internal.view.SupportSubMenu;
import android.support.v4.util.ArrayMap;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Iterator;
import java.util.Map;

abstract class MenuWrapper<T> extends Wrapper<T> {

    /**
     * This context is passed to MenuItemWrapper.wrap whenever a new wrapper is built.
     */
    final Context context;
    /**
     * Maps each support item to its wrapper. It stays null until the first support item is
     * wrapped, which is why each method checks it for null first.
     */
    private Map<SupportMenuItem, MenuItem> menuItemCache;
    private Map<SupportSubMenu, SubMenu> subMenuCache;

    MenuWrapper(Context context, T original) {
        super(original);
        this.context = context;
    }

    final MenuItem wrapMenuItem(MenuItem p_MenuItem) {
        // Items that are not SupportMenuItem instances are returned unchanged and never cached.
        if (p_MenuItem instanceof SupportMenuItem) {
            final SupportMenuItem item = (SupportMenuItem) p_MenuItem;
            if (menuItemCache == null) {
                menuItemCache = new ArrayMap<>();
            }
            // On a cache hit the earlier wrapper is returned, so repeated calls with the same item
            // give back the same object.
            MenuItem supportItem = menuItemCache.get(p_MenuItem);
            if (supportItem == null) {
                supportItem = MenuItemWrapper.wrap(this.context, item);
                menuItemCache.put(item, supportItem);
            }
            return supportItem;
        }
        return p_MenuItem;
    }

    final SubMenu wrapSubMenu(SubMenu p_SubMenu) {
        // Works like wrapMenuItem but uses its own cache, which the two remove methods leave
        // untouched.
        if (p_SubMenu instanceof SupportSubMenu) {
            final SupportSubMenu subMenu = (SupportSubMenu) p_SubMenu;
            if (subMenuCache == null) {
                subMenuCache = new ArrayMap<>();
            }
            SubMenu supportSubMenu = subMenuCache.get(subMenu);
            if (supportSubMenu == null) {
                supportSubMenu = MenuItemWrapper.wrap(this.context, subMenu);
                subMenuCache.put(subMenu, supportSubMenu);
            }
            return supportSubMenu;
        }
        return p_SubMenu;
    }

    final void clearCache() {
        if (menuItemCache != null) {
            menuItemCache.clear();
        }
        if (subMenuCache != null) {
            subMenuCache.clear();
        }
    }

    final void removeByGroupId(int p_GroupId) {
        if (menuItemCache != null) {
            // Removing through the key-set iterator deletes the mapping from the map itself
            // without a ConcurrentModificationException. Every cached item in the group is
            // removed.
            Iterator<SupportMenuItem> i = menuItemCache.keySet().iterator();
            while (i.hasNext()) {
                MenuItem menuItem = i.next();
                if (p_GroupId == menuItem.getGroupId()) {
                    i.remove();
                }
            }
        }
    }

    final void removeByItemId(int p_ItemId) {
        if (menuItemCache != null) {
            Iterator<SupportMenuItem> i = menuItemCache.keySet().iterator();
            while (i.hasNext()) {
                MenuItem menuItem = i.next();
                if (p_ItemId == menuItem.getItemId()) {
                    i.remove();
                    // The loop stops at the first match, so only one cached item is removed even
                    // if several share the id.
                    break;
                }
            }
        }
    }
}
