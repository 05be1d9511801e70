/*
 * Runs the debug activity's game search for the activity given at construction, on every click of
 * the attached view.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugSubmitClickListener implements android.view.View.OnClickListener {
	
	final ChessDebugActivity activity;
	
	public DebugSubmitClickListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(android.view.View v) {
		ChessDebugActivity.runGameSearch(activity);
	}
}
