/*
 * Sends a click on the attached view to the activity's onBackPressed, so it gets the same handling
 * as the system Back key.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.smsinvite.ChessSmsInviteActivity;

public class SmsInviteBackClickListener implements android.view.View.OnClickListener
{
	final ChessSmsInviteActivity activity;

	public SmsInviteBackClickListener(ChessSmsInviteActivity smsInviteActivity)
	{
		this.activity = smsInviteActivity;
	}

	@Override
	public void onClick(android.view.View v)
	{
		activity.onBackPressed();
	}
}
