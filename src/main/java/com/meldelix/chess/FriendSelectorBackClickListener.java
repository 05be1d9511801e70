/*
 * Back-button handler for the friend selector; it turns invite mode off and then performs the
 * activity's normal back action.
 */
package com.meldelix.chess;

import android.view.View;

import com.meldelix.chess.ui.friends.ChessUnifiedFriendSelectorActivity;

public class FriendSelectorBackClickListener implements android.view.View.OnClickListener {
	final ChessUnifiedFriendSelectorActivity activity;	
	public FriendSelectorBackClickListener(ChessUnifiedFriendSelectorActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Invite mode is cleared before onBackPressed runs, so the back handling already sees it
		// off.
		ChessUnifiedFriendSelectorActivity.setInviteMode(activity, false);
		activity.onBackPressed();
	}	
}
