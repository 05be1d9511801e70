/*
 * Any click on the attached view calls the invite activity's sendMessage; the clicked view itself
 * is ignored.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.smsinvite.ChessSmsInviteActivity;

public class SmsInviteDoneClickListener implements android.view.View.OnClickListener
{
	final ChessSmsInviteActivity activity;

	public SmsInviteDoneClickListener(ChessSmsInviteActivity chessSmsInviteActivity)
	{
		this.activity = chessSmsInviteActivity;
	}

	@Override
	public void onClick(android.view.View v)
	{
		activity.sendMessage();
	}
}
