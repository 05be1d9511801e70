/*
 * Keeps the search key from acting while the intent chooser dialog is showing.
 */
package com.meldelix.chess;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.meldelix.wfframework.ui.general.WFIntentChooserDialog;

public class MenuKeyListener implements DialogInterface.OnKeyListener {
    final WFIntentChooserDialog dialog;

    public MenuKeyListener(WFIntentChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Swallow the search key while this dialog is open
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        // Returning false for every other key lets the dialog handle it as usual.
        return false;
    }
}
