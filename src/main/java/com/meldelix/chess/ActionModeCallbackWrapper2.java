/*
 * Adapts a framework ActionMode.Callback so it can receive ActionModeCallback events: each event's
 * ActionMode2 and menu are swapped for wrapper objects before being forwarded. Wrappers are
 * cached, modes in actionModes and menus in menuMap, so repeated create, prepare, click and
 * destroy calls for one mode hand the callback the same wrapper objects.
 */
package com.meldelix.chess;

import android.content.Context;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.util.SimpleArrayMap;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class ActionModeCallbackWrapper2 implements ActionModeCallback {
  final Context context;
  final ActionMode.Callback callback;
  final ArrayList<ActionModeWrapper> actionModes;
  final SimpleArrayMap<Menu, Menu> menuMap;

  public ActionModeCallbackWrapper2(Context context, ActionMode.Callback callback) {
    this.context = context;
    this.callback = callback;
    actionModes = new ArrayList<ActionModeWrapper>();
    menuMap = new SimpleArrayMap<Menu, Menu>();
  }

  @Override
  public boolean onCreateActionMode(ActionMode2 mode, Menu menu) {
    return callback.onCreateActionMode(getActionMode(mode), wrapMenu(menu));
  }

  @Override
  public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
    return callback.onPrepareActionMode(getActionMode(mode), wrapMenu(menu));
  }

  @Override
  public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
    // Menu items are wrapped anew on every click rather than cached, and the item must implement
    // SupportMenuItem or the cast throws ClassCastException.
    return callback.onActionItemClicked(getActionMode(mode), MenuItemWrapper.wrapSupportMenuItem(context, (SupportMenuItem)item));
  }

  @Override
  public void onDestroyActionMode(ActionMode2 mode) {
      callback.onDestroyActionMode(getActionMode(mode));
  }

  /**
   * Returns the cached wrapper for this menu, creating and storing one on first sight; a menu that
   * is not a SupportMenu throws ClassCastException here.
   */
  private Menu wrapMenu(Menu menu) {
    Menu wrappedMenu = menuMap.get(menu);
    if (wrappedMenu == null) {
      wrappedMenu = MenuItemWrapper.wrapSupportMenu(context, (SupportMenu)menu);
      menuMap.put(menu, wrappedMenu);
    }
    return wrappedMenu;
  }

  /**
   * The linear search compares by reference, so only the very same ActionMode2 object reuses its
   * wrapper; any other gets a new wrapper appended to the list.
   */
  public ActionMode getActionMode(ActionMode2 actionMode) {
    final int count = actionModes.size();
    ActionModeWrapper wrapper;
    for (int i = 0; i < count; i++) {
        wrapper = actionModes.get(i);
        if ((wrapper != null) && (wrapper.actionMode == actionMode)) {
            return wrapper;
        }
    }
    wrapper = new ActionModeWrapper(context, actionMode);
    actionModes.add(wrapper);
    return wrapper;
  }
}
