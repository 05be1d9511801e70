/*
 * Click handler for the abandonment dialog's stay choice: it sends the same "no" event as the keep
 * handler, with the track screen and invite count, then closes the dialog.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;

public class AbandonmentStayListener implements View.OnClickListener
{
    final MFSAbandonmentDialog dialog;

    public AbandonmentStayListener(MFSAbandonmentDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        ServiceLocator.getBda().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "no", MFSAbandonmentDialog.getTrackScreen(dialog),
                                           String.valueOf(InviteManager.getNumInvites(dialog.getApplicationContext(), MFSAbandonmentDialog.getTrackScreen(dialog))), "", false);
        // Closing the dialog is the only other effect, and no further screen is started.
        this.dialog.finish();
    }
}
