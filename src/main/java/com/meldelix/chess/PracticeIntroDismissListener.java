/*
 * Click listener that closes the practice intro dialog with dismissAllowingStateLoss, which does
 * not throw if the fragment's state has already been saved.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.game.practice.PracticeModeIntroDialogFragment;

public class PracticeIntroDismissListener implements View.OnClickListener {
    final PracticeModeIntroDialogFragment fragment;

    public PracticeIntroDismissListener(PracticeModeIntroDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAllowingStateLoss();
    }
}
