/*
 * Builds and refreshes a menu's view. getOrCreateView inflates the container layout once, and
 * setEnabled then fills it with one bound item view per menu item, reusing children by position
 * and removing leftovers. initialize supplies the MenuBuilder and should run before the view is
 * filled; with no menu, a refresh simply empties the container. Subclasses supply bindItemView.
 * Selection and action callbacks go to an optional InviteSelectionListener, while the item
 * callbacks report false.
 */
package com.meldelix.chess;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMenuPresenter implements SessionListener {
    private InviteSelectionListener listener;
    protected Context menuContext;
    protected LayoutInflater menuInflater;
    private int styleId;
    /**
     * All container and item inflation uses this inflater from the constructor's context, not the
     * one set in initialize.
     */
    protected Context context = null;
    protected LayoutInflater layoutInflater = null;
    protected MenuBuilder menu = null;
    protected SelectionListener view = null;
    private int viewLayoutId = 0;
    private int itemLayoutId = 0;

    /**
     * Fills a reused or newly inflated item view with the item's data; it is called for every
     * shown item on each refresh.
     */
    public abstract void bindItemView(CheckableMenuItem checkableMenuItem, MenuItemView menuItemView);

    public BaseMenuPresenter(Context context, int viewLayoutId, int itemLayoutId) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.viewLayoutId = viewLayoutId;
        this.itemLayoutId = itemLayoutId;
    }

    @Override // com.meldelix.chess.SessionListener
    public void initialize(Context menuContext, MenuBuilder menu) {
        this.menuContext = menuContext;
        this.menuInflater = LayoutInflater.from(this.menuContext);
        this.menu = menu;
    }

    public SelectionListener getOrCreateView(ViewGroup parent) {
        if (this.view == null) {
            // The container is inflated without being attached to the parent, so the caller must
            // add it. The cast assumes the layout's root implements SelectionListener.
            this.view = (SelectionListener) this.layoutInflater.inflate(this.viewLayoutId, parent, false);
            this.view.onSelectionChanged(this.menu);
            // Fills the new container at once; later calls return the cached view without
            // refreshing it.
            setEnabled(true);
        }
        return this.view;
    }

    @Override // com.meldelix.chess.SessionListener
    public void setEnabled(boolean enabled) {
        // Until getOrCreateView has inflated the container there is nothing to refresh, so the
        // method does nothing.
        ViewGroup parent = (ViewGroup) this.view;
        if (parent != null) {
            int vis;
            if (this.menu != null) {
                this.menu.d();
                ArrayList<CheckableMenuItem> itemList = this.menu.getVisibleItems();
                int count = itemList.size();
                // vis counts the container positions already filled, so it is also the child index
                // the next shown item reuses.
                vis = 0;
                for (int sort = 0; sort < count; sort++) {
                    CheckableMenuItem item = itemList.get(sort);
                    if (isItemVisible(vis, item)) {
                        View recycledView = parent.getChildAt(vis);
                        CheckableMenuItem oldItem = recycledView instanceof MenuItemView ? ((MenuItemView) recycledView).getItemData() : null;
                        View itemView = getItemView(item, recycledView, parent);
                        // Reset the pressed state when the view now shows another item
                        if (item != oldItem) {
                            itemView.setPressed(false);
                            ViewCompat.jumpDrawablesToCurrentState(itemView);
                        }
                        // A freshly inflated view is inserted at vis, and the child it displaces
                        // moves one slot right, where it is later reused or removed.
                        if (itemView != recycledView) {
                            addViewAt(itemView, vis);
                        }
                        vis++;
                    }
                }
            } else {
                vis = 0;
            }
            // Drops the children past the last filled slot. For example, 3 items in a container of
            // 5 children fill slots 0 to 2, and then the removal at index 3 runs twice while vis
            // stays 3.
            while (vis < parent.getChildCount()) {
                if (!removeChildAt(parent, vis)) {
                    // vis only advances when removeChildAt returns false, so an override that
                    // keeps a child still lets the loop end.
                    vis++;
                }
            }
        }
    }

    protected void addViewAt(View view, int location) {
        // The view is detached from any current parent first, because Android's addView rejects a
        // view that already has one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        ((ViewGroup) this.view).addView(view, location);
    }

    protected boolean removeChildAt(ViewGroup parent, int location) {
        parent.removeViewAt(location);
        return true;
    }

    public void setListener(InviteSelectionListener listener) {
        this.listener = listener;
    }

    public InviteSelectionListener getListener() {
        return this.listener;
    }

    public MenuItemView inflateItemView(ViewGroup parent) {
        return (MenuItemView) this.layoutInflater.inflate(this.itemLayoutId, parent, false);
    }

    public View getItemView(CheckableMenuItem item, View convertView, ViewGroup parent) {
        MenuItemView view;
        // convertView is reused only when it is a MenuItemView; anything else, including null,
        // leads to a fresh inflation.
        if (convertView instanceof MenuItemView) {
            view = (MenuItemView) convertView;
        } else {
            view = inflateItemView(parent);
        }
        bindItemView(item, view);
        return (View) view;
    }

    /**
     * Hook for subclasses to skip items; by default every item from getVisibleItems is shown.
     */
    public boolean isItemVisible(int location, CheckableMenuItem item) {
        return true;
    }

    @Override // com.meldelix.chess.SessionListener
    public void setSelected(MenuBuilder builder, boolean enabled) {
        if (this.listener != null) {
            this.listener.setSelected(builder, enabled);
        }
    }

    @Override // com.meldelix.chess.SessionListener
    public boolean onItemSelected(MenuBuilder builder, CheckableMenuItem item) {
        return false;
    }

    @Override // com.meldelix.chess.SessionListener
    public boolean onItemDeselected(MenuBuilder builder, CheckableMenuItem item) {
        return false;
    }

    @Override // com.meldelix.chess.SessionListener
    public boolean isActive() {
        return false;
    }

    @Override // com.meldelix.chess.SessionListener
    public boolean onActionRequested(ActionItem item) {
        // Without a listener, the request is reported as not handled.
        return this.listener != null ? this.listener.onActionRequested(item) : false;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }
}
