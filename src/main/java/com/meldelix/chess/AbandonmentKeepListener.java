/*
 * Click handler for the abandonment dialog's keep choice: it logs a "no" answer with the dialog's
 * tracking screen and current invite count, then closes the dialog.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;

public class AbandonmentKeepListener implements View.OnClickListener
{
    final MFSAbandonmentDialog dialog;

    public AbandonmentKeepListener(MFSAbandonmentDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        ServiceLocator.getBda().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "no", MFSAbandonmentDialog.getTrackScreen(dialog),
                                           String.valueOf(InviteManager.getNumInvites(dialog.getApplicationContext(), MFSAbandonmentDialog.getTrackScreen(dialog))), "", false);
        // Only the dialog is finished here, and nothing else is launched, unlike the yes handler.
        dialog.finish();
    }
}
