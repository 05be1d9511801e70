/*
 * Click listener bound to one preset index at construction; a click reports that index to
 * PracticeModeOptionsDialogFragment.onPresetSelected for the given fragment, so each preset view
 * needs its own instance.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

public class PracticeOptionClickListener implements View.OnClickListener {
    final PracticeModeOptionsDialogFragment fragment;
    final int optionIndex;

    public PracticeOptionClickListener(PracticeModeOptionsDialogFragment fragment, int index) {
        this.fragment = fragment;
        this.optionIndex = index;
    }

    @Override
    public void onClick(View v) {
        PracticeModeOptionsDialogFragment.onPresetSelected(fragment, optionIndex);
    }
}
