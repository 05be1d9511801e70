/*
 * Holds the per-feature state of a menu panel: its menu, the list presenter that renders it, its
 * views and the themed context it is inflated with. initPanelTheme builds that context and reads
 * the panel background and animation resources from it. setMenu moves an existing presenter
 * between menus. getListMenuView creates the presenter on first use with the stored context and
 * returns a list view built against decorView; it returns null while no menu is set.
 */
package com.meldelix.chess;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

final class PanelState {
    /**
     * A key for PanelState instances
     */
    int featureId;
    MenuBuilder menu;
    ExpandedMenuPresenter menuAdapter;
    int iconLevel;
    public boolean isBuilt;
    boolean isInvalidated;
    boolean isPrepared;
    boolean isExpanded;
    boolean isOpen;
    boolean isShowing;
    int windowBackgroundRes;
    int windowAnimationRes;
    View createdView;
    ViewGroup decorView;
    View shownView;
    int listThemeRes;
    Bundle savedState;
    Context context;
    int gravity;

    PanelState(int featureId) {
        this.featureId = featureId;

        isShowing = false;
    }

    public boolean hasPanelContent() {
        // Content exists once a view has been created and either a shown view is set or the menu
        // adapter has items; menuAdapter is read only when shownView is null.
        return createdView != null &&
                (shownView != null || menuAdapter.getAdapter().getCount() > 0);

    }

    void initPanelTheme(Context context) {
        TypedValue outValue = new TypedValue();

        Resources resources = context.getResources();
        Resources.Theme newTheme = resources.newTheme();
        newTheme.setTo(context.getTheme());

        newTheme.resolveAttribute(
                ThemeAttributeIds.actionBarPopupTheme, outValue, true);
        // A resourceId of 0 means the attribute resolved to no style resource, so nothing is
        // applied.
        if (outValue.resourceId != 0) {
            newTheme.applyStyle(outValue.resourceId, true);
        }

        newTheme.resolveAttribute(ThemeAttributeIds.panelMenuListTheme, outValue, true);
        if (outValue.resourceId != 0) {
            newTheme.applyStyle(outValue.resourceId, true);
        } else {
            // Falls back to the compact menu style when the theme names no panel list theme.
            newTheme.applyStyle(R.style.Theme_AppCompat_CompactMenu, true);
        }

        // Wrap the context with the resolved theme
        context = new ThemedContextWrapper(context, 0);
        // Copies the resolved theme into the wrapper, so the panel context sees both styles
        // applied above.
        context.getTheme().setTo(newTheme);

        this.context = context;

        // Apply the theme's required attributes to our panel context
        TypedArray styledAttrs = context.obtainStyledAttributes(
                R.styleable.Theme);
        windowBackgroundRes = styledAttrs.getResourceId(
                R.styleable.Theme_panelBackground, 0);
        windowAnimationRes = styledAttrs.getResourceId(
                R.styleable.Theme_android_windowAnimationStyle, 0);
        // A TypedArray must be recycled once its values are read.
        styledAttrs.recycle();
    }

    void setMenu(MenuBuilder menu) {
        // Setting the same menu again is a no-op, so the presenter is never attached twice.
        if (menu == this.menu) {
            return;
        }

        if (this.menu != null) {
            // Detach the presenter from the old menu before switching, so that menu no longer
            // drives it.
            this.menu.removeMenuPresenter(menuAdapter);
        }
        this.menu = menu;
        if (menu != null) {
            // If no presenter exists yet, getListMenuView attaches one when it creates it.
            if (menuAdapter != null) {
                menu.addMenuPresenter(menuAdapter);
            }
        }
    }

    SelectionListener getListMenuView(InviteSelectionListener cb) {
        if (menu == null) {
            return null;
        }

        if (menuAdapter == null) {
            menuAdapter = new ExpandedMenuPresenter(context,
                    LayoutIds.abc_list_menu_item_layout);
            menuAdapter.setCallback(cb);
            menu.addMenuPresenter(menuAdapter);
        }
        return menuAdapter.createMenuView(decorView);
    }
}
