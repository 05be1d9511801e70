/*
 * Runs the debug activity's get-members request for the activity given at construction, on every
 * click of the attached view.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugResetClickListener implements android.view.View.OnClickListener {
	
	final ChessDebugActivity activity;
	
	public DebugResetClickListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(android.view.View v) {
		ChessDebugActivity.runGetMembers(activity);
	}
}
