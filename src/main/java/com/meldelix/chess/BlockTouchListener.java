/*
 * Turns a touch on the profile menu's block item into a block confirmation dialog. The dialog is
 * built from the owner's display name and stats callback, and the host fragment shows it if it
 * still exists.
 */
package com.meldelix.chess;

import android.view.MotionEvent;
import android.view.View;

import com.meldelix.chess.ui.profiles.ChessBlockAlertDialogFragment;

class BlockTouchListener implements View.OnTouchListener {
    final ProfileHeaderView ownerTouchListener;

    BlockTouchListener(ProfileHeaderView owner) {
        this.ownerTouchListener = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // This runs for every touch event, so the menu closes whatever the action.
        this.ownerTouchListener.menuPopup.dismiss();
        boolean handled = false;
        // Only ACTION_DOWN opens the dialog and is reported as handled; every other action returns
        // false.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            handled = true;
            ChessBlockAlertDialogFragment alertDialog = new ChessBlockAlertDialogFragment(this.ownerTouchListener.displayName, this.ownerTouchListener.statsCallback);
            BaseDialogFragment hostFragment = this.ownerTouchListener.hostRef.get();
            if(hostFragment != null) {
                hostFragment.showDialog(alertDialog);
            }
        }

        return handled;
    }
}
