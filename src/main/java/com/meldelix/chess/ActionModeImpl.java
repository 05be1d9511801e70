/*
 * Runs a contextual action mode on top of a host action bar. It owns a menu whose selection and
 * click events come back to it as the ItemActionListener. It forwards title, subtitle and custom
 * view to the host's context view, and relays menu lifecycle to an ActionModeCallback. close and
 * invalidate act only while the host's activeMode is this instance, so a mode that has been closed
 * or replaced ignores them. close releases the callback, so the item listener methods become
 * no-ops afterwards.
 */
package com.meldelix.chess;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;

public class ActionModeImpl extends ActionMode2 implements ItemActionListener {
    private final MenuBuilder menu;
    final ActionBarImpl actionBarHost;
    private final Context context;
    private ActionModeCallback callback;
    private WeakReference<View> customViewRef;

    public ActionModeImpl(ActionBarImpl actionBarHost, Context context, ActionModeCallback callback) {
        this.actionBarHost = actionBarHost;
        this.context = context;
        this.callback = callback;
        // Items added to this menu show as action buttons when there is room unless they set their
        // own show-as-action flag.
        this.menu = new MenuBuilder(context).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Registering this instance routes item selection to onItemMenuSelected and item clicks to
        // onItemClick.
        this.menu.setItemActionListener(this);
    }
    @Override
    public MenuInflater createMenuInflater() {
        return new XmlMenuInflater(this.context);
    }

    @Override
    public Menu getMenu() {
        return this.menu;
    }

    @Override
    public void close() {
        // A stale mode that is no longer the host's active one must not tear down the host's
        // current state.
        if (this.actionBarHost.activeMode != this) {
            return;
        }

        // When the host's hide and show requests mean the bar should hide, the callback is
        // destroyed now. Otherwise this mode and its callback are parked on the host as
        // previousActionMode and previousCallback instead of being destroyed here.
        if (ActionBarImpl.shouldHide(this.actionBarHost.hideRequested,
                this.actionBarHost.showRequested, false)) {
            this.callback.onDestroyActionMode(this);
        } else {
            this.actionBarHost.previousActionMode = this;
            this.actionBarHost.previousCallback = this.callback;
        }
        // With the callback cleared, onItemMenuSelected returns false and onItemClick does nothing
        // for any later menu event.
        this.callback = null;
        this.actionBarHost.setActionModeActive(false);
        this.actionBarHost.contextView.closeMode();
        // Announces the change in window content to accessibility services once the context view
        // has closed.
        this.actionBarHost.decorToolbar.getViewGroup().sendAccessibilityEvent(
                AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        this.actionBarHost.overlayLayout.setHideOnContentScrollEnabled(this.actionBarHost.hideOnContentScroll);
        // Cleared last so that any further close or invalidate on this instance returns at the
        // guard.
        this.actionBarHost.activeMode = null;
    }

    @Override
    public void invalidate() {
        if (this.actionBarHost.activeMode != this) {
            return;
        }

        // Suspends item-change notifications so every change the callback makes is dispatched
        // once, when dispatching restarts. The finally block restarts it even if the callback
        // throws.
        this.menu.stopDispatchingItemsChanged();
        try {
            this.callback.onActionModeInvalidate(this, this.menu);
        } finally {
            this.menu.startDispatchingItemsChanged();
        }
    }

    /**
     * Unlike invalidate, this has no activeMode check. It returns whatever the callback's prepare
     * step reports, with item-change dispatch suspended in the same way.
     */
    public boolean prepareMenu() {
        this.menu.stopDispatchingItemsChanged();
        try {
            return this.callback.onActionModePrepare(this, this.menu);
        } finally {
            this.menu.startDispatchingItemsChanged();
        }
    }

    @Override
    public void setCustomView(View view) {
        this.actionBarHost.contextView.setCustomView(view);
        // Held weakly so this mode does not keep the view alive; getCustomView returns null once
        // the view has been collected.
        this.customViewRef = new WeakReference<View>(view);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        this.actionBarHost.contextView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.actionBarHost.contextView.setTitle(title);
    }

    @Override
    public void setTitleRes(int resId) {
        // The string is resolved through the host's context, not the context this mode was created
        // with.
        this.setTitle(this.actionBarHost.context.getResources().getString(resId));
    }

    @Override
    public void setSubtitleRes(int resId) {
        this.setSubtitle(this.actionBarHost.context.getResources().getString(resId));
    }

    @Override
    public CharSequence getTitle() {
        return this.actionBarHost.contextView.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return this.actionBarHost.contextView.getSubtitle();
    }

    @Override
    public void setTitleOptional(boolean titleOptional) {
        // The flag is recorded both in the base class and in the context view; isTitleOptional
        // reads it back from the context view.
        super.setTitleOptional(titleOptional);
        this.actionBarHost.contextView.setTitleOptional(titleOptional);
    }

    @Override
    public boolean isTitleOptional() {
        return this.actionBarHost.contextView.isTitleOptional();
    }

    @Override
    public View getCustomView() {
        return this.customViewRef != null ?  this.customViewRef.get() : null;
    }

    @Override
    public boolean onItemMenuSelected(MenuBuilder menu, MenuItem item) {
        // Returns false when close has already cleared the callback, or when the callback does not
        // handle the item.
        return this.callback != null && this.callback.onActionItemClicked(this, item);
    }

    @Override
    public void onItemClick(MenuBuilder menu) {
        // After a click while the mode is still open, invalidate reruns the callback on the menu
        // and refresh redraws the context view.
        if (this.callback != null) {
            invalidate();
            this.actionBarHost.contextView.refresh();
        }
    }

}
