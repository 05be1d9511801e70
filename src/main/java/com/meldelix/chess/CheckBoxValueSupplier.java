/*
 * ValueSupplier that reports a practice-options check box's state as a Boolean, read when getValue
 * is called rather than when the supplier is built.
 */
package com.meldelix.chess;

import android.widget.CheckBox;

import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

public class CheckBoxValueSupplier implements ValueSupplier {
    final PracticeModeOptionsDialogFragment fragment;
    final CheckBox checkBox;

    public CheckBoxValueSupplier(PracticeModeOptionsDialogFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public Object getValue() {
        return checkBox.isChecked();
    }
}
