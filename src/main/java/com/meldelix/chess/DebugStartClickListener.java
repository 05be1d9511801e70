/*
 * Runs the debug activity's profile search for the activity given at construction, on every click
 * of the attached view.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugStartClickListener implements android.view.View.OnClickListener {
	final ChessDebugActivity activity;
	public DebugStartClickListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(android.view.View v) {
		ChessDebugActivity.runProfileSearch(activity);
	}
}
