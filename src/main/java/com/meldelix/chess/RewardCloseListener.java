/*
 * Click handler that closes the reward dialog without tracking anything or setting the rewarded
 * flag.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.wfframework.ui.multifbinvite.MFSRewardDialog;

public class RewardCloseListener implements View.OnClickListener
{
    final MFSRewardDialog dialog;

    public RewardCloseListener(MFSRewardDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.finish();
    }
}
