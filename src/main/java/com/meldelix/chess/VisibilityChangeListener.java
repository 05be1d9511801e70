/*
 * Passes any visibility change of the action provider to the item's own listener, along with the
 * item; the new visible value is not passed on.
 */
package com.meldelix.chess;

import android.support.v4.view.ActionProvider;

class VisibilityChangeListener implements ActionProvider.VisibilityListener {
    final CheckableMenuItem item;

    VisibilityChangeListener(CheckableMenuItem item) {
        this.item = item;
    }

    @Override
    public void onActionProviderVisibilityChanged(boolean visible) {
        this.item.listener.onVisibilityChanged(this.item);
    }
}
