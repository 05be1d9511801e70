/*
 * Reuses ContactListAdapter2 as is, overriding only the row layout resource so each contact row
 * inflates the chess_ftue_contacts_cell layout.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.chess.googleplay.R;

public class FtueContactsCellAdapter extends ContactListAdapter2 {

	public FtueContactsCellAdapter(Context context, InviteToggleListener inviteToggleListener,
								   ContactInviter contactInviter) {
		super(context, inviteToggleListener, contactInviter);
	}

	@Override
	protected int getItemLayoutResource() {
		return R.layout.chess_ftue_contacts_cell;
	}
}
