/*
 * Click handler for sending from the invite dialog: it finishes the dialog, then passes the dialog
 * and its two tracking screens to InviteManager.onInviteOk.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSInviteDialog;

public class InviteSendListener implements View.OnClickListener
{
    final MFSInviteDialog dialog;

    public InviteSendListener(MFSInviteDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.finish();
        // The dialog is already finishing here, but it is still passed as the context for the
        // invite call.
        InviteManager.getInstance().onInviteOk(dialog, dialog.trackScreen, dialog.abandonmentTrackScreen);
    }
}
