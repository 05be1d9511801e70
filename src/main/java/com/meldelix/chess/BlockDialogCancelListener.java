/*
 * Closes the block dialog when its cancel button is tapped, without telling any block callback.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.profiles.ChessBlockAlertDialogFragment;

public class BlockDialogCancelListener implements View.OnClickListener {
    final ChessBlockAlertDialogFragment fragment;

    public BlockDialogCancelListener(ChessBlockAlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
