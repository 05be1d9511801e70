/*
 * ValueSupplier that turns a seek bar's progress into an option value by adding the option's
 * minimum; a minimum of 10 with progress 0 yields 10.
 */
package com.meldelix.chess;

import android.widget.SeekBar;

import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

public class SeekBarValueSupplier implements ValueSupplier {
    final PracticeModeOptionsDialogFragment fragment;
    final SeekBar seekBar;
    final UciOption option;

    public SeekBarValueSupplier(PracticeModeOptionsDialogFragment fragment, SeekBar seekBar, UciOption option) {
        this.fragment = fragment;
        this.seekBar = seekBar;
        this.option = option;
    }

    @Override
    public Object getValue() {
        return seekBar.getProgress() + option.getMinValue(); // progressBar is zero-based
    }
}
