/*
 * Shows a menu as a list. createMenuView inflates an expanded menu view once, attaches a lazily
 * created ThreadListAdapter and routes item clicks to the menu's performItemAction. initialize
 * stores the menu and refreshes the adapter. Submenu requests open a popup and notify the
 * InviteSelectionListener callback, which also receives setSelected. Select and deselect events
 * are declined, and the presenter always reports itself inactive.
 */
package com.meldelix.chess;

import android.content.Context;
import android.os.IBinder;
import android.support.v7.internal.view.menu.ExpandedMenuView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class ExpandedMenuPresenter implements AdapterView.OnItemClickListener, SessionListener {
    int layoutRes;
    int themeRes;
    ThreadListAdapter adapter;
    ExpandedMenuView menuView;
    LayoutInflater inflater;
    MenuBuilder menu;
    int menuStyle;
    Context context;
    private InviteSelectionListener callback;

    /**
     * Delegates with theme 0, then sets the context and builds the inflater from it.
     */
    public ExpandedMenuPresenter(Context context, int layoutRes) {
        this(layoutRes, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Leaves context and inflater null; only initialize with a nonzero theme fills them in.
     */
    public ExpandedMenuPresenter(int layoutRes, int themeRes) {
        this.layoutRes = layoutRes;
        this.themeRes = themeRes;
    }

    @Override
    public void initialize(Context context, MenuBuilder menu) {
        // A nonzero theme wraps the passed context, so inflated views use that theme. Without a
        // theme, the passed context replaces the stored one only when one is already stored; with
        // neither, context and inflater stay null.
        if (this.themeRes != 0) {
            this.context = new ContextThemeWrapper(context, this.themeRes);
            this.inflater = LayoutInflater.from(this.context);
        } else if (this.context != null) {
            this.context = context;
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(this.context);
            }
        }
        this.menu = menu;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public MenuContentView createMenuView(ViewGroup root) {
        // The view is inflated once and cached, so later calls return it whatever root they pass;
        // it is inflated with attachToRoot false, leaving the caller to add it.
        if (this.menuView == null) {
            this.menuView = (ExpandedMenuView) this.inflater.inflate(LayoutIds.abc_expanded_menu_layout, root, false);
            if (this.adapter == null) {
                this.adapter = new ThreadListAdapter(this);
            }
            this.menuView.setAdapter(this.adapter);
            this.menuView.setOnItemClickListener(this);
        }
        return this.menuView;
    }

    public ListAdapter getAdapter() {
        // Created on demand here and in createMenuView, so both share one adapter instance.
        if (this.adapter == null) {
            this.adapter = new ThreadListAdapter(this);
        }
        return this.adapter;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setCallback(InviteSelectionListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onItemSelected(MenuBuilder menu, CheckableMenuItem item) {
        return false;
    }

    @Override
    public boolean onItemDeselected(MenuBuilder menu, CheckableMenuItem item) {
        return false;
    }

    @Override
    public boolean onActionRequested(ActionItem item) {
        // An item without visible items gets no popup and returns false. Otherwise a popup is
        // shown with a null window token, and the callback, if any, is told the submenu opened.
        if (!item.hasVisibleItems()) {
            return false;
        }
        new MenuPopupHelper(item).show((IBinder) null);
        if (this.callback != null) {
            this.callback.onSubMenuOpened(item);
        }
        return true;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setSelected(MenuBuilder menu, boolean selected) {
        if (this.callback != null) {
            this.callback.setSelected(menu, selected);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.menu.performItemAction(this.adapter.getEntry(position), this, 0);
    }
}
