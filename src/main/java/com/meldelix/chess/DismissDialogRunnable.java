/*
 * Deferred retry posted by BaseDialogFragment.dismissDialogOnUiThread. It dismisses the dialog
 * with the given id and ignores whether one was found.
 */
package com.meldelix.chess;

class DismissDialogRunnable implements Runnable {

    final BaseDialogFragment fragment;
    final int dialogType;

    DismissDialogRunnable(BaseDialogFragment fragment, int keyNumber)
    {
        this.fragment = fragment;
        this.dialogType = keyNumber;
    }

    @Override
    public void run()
    {
        BaseDialogFragment.dismissDialogFor(fragment, dialogType);
    }
}
