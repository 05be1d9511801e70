/*
 * Click handler for the abandonment dialog's yes choice: it logs a "yes" answer with the track
 * screen and invite count, asks InviteManager to launch its blank activity, then finishes the
 * dialog.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;

public class AbandonmentYesListener implements View.OnClickListener
{
    final MFSAbandonmentDialog dialog;

    public AbandonmentYesListener(MFSAbandonmentDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        ServiceLocator.getBda().trackEvent("flows", "fb_requests", "bulk_invites", "are_you_sure_screen", "yes", MFSAbandonmentDialog.getTrackScreen(dialog),
                                           String.valueOf(InviteManager.getNumInvites(dialog.getApplicationContext(), MFSAbandonmentDialog.getTrackScreen(dialog))), "", false);
        // The dialog serves as the launching context, and the launch runs before finish(). It
        // forwards the same track screen used in the event.
        InviteManager.getInstance().launchBlankActivity(this.dialog, MFSAbandonmentDialog.getTrackScreen(dialog));
        dialog.finish();
    }
}
