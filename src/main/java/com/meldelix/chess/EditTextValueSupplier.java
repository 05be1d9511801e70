/*
 * ValueSupplier that returns the edit text's contents as a String made by toString at each
 * getValue call, so later typing does not change a value already returned.
 */
package com.meldelix.chess;

import android.widget.EditText;

import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

public class EditTextValueSupplier implements ValueSupplier {
    final PracticeModeOptionsDialogFragment fragment;
    final EditText editText;

    public EditTextValueSupplier(PracticeModeOptionsDialogFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public Object getValue() {
        return editText.getText().toString();
    }
}
