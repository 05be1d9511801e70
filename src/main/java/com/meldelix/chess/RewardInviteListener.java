/*
 * Click handler for the reward dialog's invite choice: it logs an "invite" award click, marks the
 * dialog rewarded, launches InviteManager's blank activity with an empty track screen, then
 * finishes the dialog.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

public class RewardInviteListener implements View.OnClickListener
{
    final MFSRewardDialog dialog;

    public RewardInviteListener(MFSRewardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        MFSRewardDialog.trackAwardClick("invite");
        dialog.rewarded = true;
        InviteManager.getInstance().launchBlankActivity(this.dialog, "");
        this.dialog.finish();
    }
}
