/*
 * Seek bar listener that keeps a label showing an option's name and value, where the value is the
 * option's minimum plus the bar's zero-based progress; touch start and stop are ignored.
 */
package com.meldelix.chess;

import android.widget.SeekBar;
import android.widget.TextView;

import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

public class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    final PracticeModeOptionsDialogFragment fragment;
    final TextView label;
    final UciOption option;

    public SeekBarLabelListener(PracticeModeOptionsDialogFragment fragment, TextView label, UciOption option) {
        this.fragment = fragment;
        this.label = label;
        this.option = option;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBarWidget) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBarWidget) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBarWidget, int progress, boolean fromUser) {
        // With minimum 1 and progress 4 the label reads the name followed by (5), the same sum
        // SeekBarValueSupplier computes for that bar and option.
        label.setText(String.format("%s: (%d)", option.getName(), option.getMinValue() + progress));
    }
}
