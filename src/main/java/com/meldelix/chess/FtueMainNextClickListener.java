/*
 * Forwards every click to the held FtueMainFragment's advance method; the clicked view itself is
 * ignored.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.launch.FtueMainFragment;

public class FtueMainNextClickListener implements View.OnClickListener{

    final FtueMainFragment fragment;
    public FtueMainNextClickListener(FtueMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.advance();
    }
}
