/*
 * Click listener for the options dialog that first dismisses it, allowing state loss, and then
 * calls onSaveClicked, so saving runs after the dismissal has been requested.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.practice.PracticeModeOptionsDialogFragment;

public class PracticeOptionsDismissListener implements View.OnClickListener {
    final PracticeModeOptionsDialogFragment fragment;

    public PracticeOptionsDismissListener(PracticeModeOptionsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
        PracticeModeOptionsDialogFragment.onSaveClicked(fragment);
    }
}
