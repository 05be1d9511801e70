/*
 * Click handler that sends the invite dialog's back button to the dialog's own onBackPressed, so
 * the button acts like the system back key.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;

public class InviteBackListener implements View.OnClickListener
{
    final MFSInviteDialog dialog;

    public InviteBackListener(MFSInviteDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.onBackPressed();
    }
}
