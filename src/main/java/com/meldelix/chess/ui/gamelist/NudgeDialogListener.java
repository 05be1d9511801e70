/*
 * Receives the nudge prompt's result and acts only on the positive button, passing the holder,
 * cell and adapter kept by NudgeClickListener, along with the tapped view, to rebindGameItem.
 */
package com.meldelix.chess.ui.gamelist;

import android.view.View;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class NudgeDialogListener implements WFNewAlertDialogFragment.DialogResultListener {
    public final NudgeClickListener clickListener;
    public final View view;

    public NudgeDialogListener(NudgeClickListener clickListener, View view) {
        this.clickListener = clickListener;
        this.view = view;
    }

    /**
     * Cancel, negative and neutral results leave the row unchanged.
     */
    @Override
    public void onDialogCancelled(int requestCode) {
    }

    @Override
    public void onNegativeClicked(int requestCode, String tag) {
    }

    @Override
    public void onNeutralClicked(int requestCode, String tag) {
    }

    @Override
    public void onPositiveClicked(int requestCode, String tag) {
        ChessGameListAdapter.rebindGameItem(clickListener.adapter, clickListener.holder, view, clickListener.cell.game);
    }
}
