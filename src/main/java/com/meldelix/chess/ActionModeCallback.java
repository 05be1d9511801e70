package com.meldelix.chess;

import android.view.Menu;
import android.view.MenuItem;

/**
 * Callback of an ActionMode2: creates and prepares its menu, handles its item clicks and hears of
 * its end.
 */
public interface ActionModeCallback {
    boolean onCreateActionMode(ActionMode2 mode, Menu menu);

    boolean onPrepareActionMode(ActionMode2 mode, Menu menu);

    boolean onActionItemClicked(ActionMode2 mode, MenuItem item);

    void onDestroyActionMode(ActionMode2 mode);
}
