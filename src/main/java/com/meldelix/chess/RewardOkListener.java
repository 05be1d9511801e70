/*
 * Click handler for the reward dialog's ok choice: it logs an "ok" award click, marks the dialog
 * rewarded, opens the store activity class supplied by ActivityRegistry, and finishes the dialog.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

public class RewardOkListener implements View.OnClickListener
{
    final MFSRewardDialog dialog;

    public RewardOkListener(MFSRewardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        MFSRewardDialog.trackAwardClick("ok");
        dialog.rewarded = true;
        // The store screen is started from the dialog before the dialog finishes.
        this.dialog.startActivity(new Intent(this.dialog, ActivityRegistry.getInstance().getStoreClass()));
        this.dialog.finish();
    }
}
