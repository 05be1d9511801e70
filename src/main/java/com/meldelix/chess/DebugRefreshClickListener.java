/*
 * Runs the debug activity's leave-guild action for the activity given at construction, on every
 * click of the attached view.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugRefreshClickListener implements android.view.View.OnClickListener {

	final ChessDebugActivity activity;
	
	public DebugRefreshClickListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(android.view.View v) {
		ChessDebugActivity.runLeaveGuild(activity);
	}
}
