/*
 * A dialog fragment with a numeric id that removes the fragment tagged "dialog" plus that id from
 * its fragment manager.
 */
package com.meldelix.chess;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class ChessDialogFragment extends BaseDialogFragment {
    public int dialogId;

    public int getDialogId() {
        return dialogId;
    }

    public void setDialogId(int dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Returns quietly when detached or no added fragment has the tag; otherwise commits the
     * removal allowing state loss and executes it at once.
     */
    public void dismissDialog() {
        if (getFragmentManager() == null) {
            return;
        }

        Fragment listDialog = getFragmentManager().findFragmentByTag("dialog" + dialogId);
        if (listDialog != null) {
            if (listDialog.isAdded()) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();

                if (listDialog.isAdded()) {
                    ft.remove(listDialog);
                }

                ft.commitAllowingStateLoss();
                getFragmentManager().executePendingTransactions();
            }
        }
    }
}
