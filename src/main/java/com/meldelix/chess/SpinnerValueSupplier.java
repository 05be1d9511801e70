/*
 * ValueSupplier that returns whatever item the spinner currently has selected, as the adapter's
 * own object, or null when nothing is selected.
 */
package com.meldelix.chess;

import android.widget.Spinner;

import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

public class SpinnerValueSupplier implements ValueSupplier {
    final PracticeModeOptionsDialogFragment fragment;
    final Spinner spinner;

    public SpinnerValueSupplier(PracticeModeOptionsDialogFragment fragment, Spinner spinner) {
        this.fragment = fragment;
        this.spinner = spinner;
    }

    @Override
    public Object getValue() {
        return spinner.getSelectedItem();
    }
}
