/*
 * Forwards the create, prepare and item-click steps of an action mode to a wrapped callback, and
 * on destroy also tears down the action-mode UI held by the shared WindowHelper. After the wrapped
 * destroy runs, it either dismisses the popup window or, when there is no popup, hides the inline
 * action-mode view. Then it empties that view and detaches the layout listener.
 */
package com.meldelix.chess;

import android.support.v4.view.ViewCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

class ActionModeCallbackWrapper implements ActionModeCallback {
    final WindowHelper toolbar;

    /**
     * The callback we are wrapping around.
     */
    private ActionModeCallback wrappedCallback;


    public ActionModeCallbackWrapper(WindowHelper windowHelper, ActionModeCallback wrappedCallback) {
        this.toolbar = windowHelper;
        this.wrappedCallback = wrappedCallback;
    }

    @Override
    public boolean onCreateActionMode(ActionMode2 mode, Menu menu) {
        return wrappedCallback.onCreateActionMode(mode, menu);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode2 mode, Menu menu) {
        return wrappedCallback.onPrepareActionMode(mode, menu);
    }

    @Override
    public boolean onActionItemClicked(ActionMode2 mode, MenuItem item) {
        return wrappedCallback.onActionItemClicked(mode, item);
    }

    @Override
    public void onDestroyActionMode(ActionMode2 mode) {
        wrappedCallback.onDestroyActionMode(mode);
        // The popup and inline-view branches are exclusive, so when a popup exists the inline view
        // is not hidden here.
        if (toolbar.popupWindow != null) {
            // Drop the queued hide so it cannot run against a popup that is already dismissed.
            toolbar.window.getDecorView().removeCallbacks(toolbar.hideRunnable);
            toolbar.popupWindow.dismiss();

        } else if (toolbar.actionModeView != null) {
            toolbar.actionModeView.setVisibility(View.GONE);

            if (toolbar.actionModeView.getParent() != null) {
                // Asks the parent for a fresh pass of window insets now that this view is GONE.
                ViewCompat.requestApplyInsets((View)toolbar.actionModeView.getParent());
            }
        }
        // Runs after either branch, so children are cleared even when a popup was shown.
        if (toolbar.actionModeView != null) {
            toolbar.actionModeView.removeAllViews();
        }
        if (toolbar.layoutListeners != null) {
            toolbar.layoutListeners.removeListener(toolbar.layoutListener);
        }
        toolbar.layoutListener = null;
    }

}
