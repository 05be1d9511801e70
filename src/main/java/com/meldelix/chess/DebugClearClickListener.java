/*
 * Runs the debug activity's guild search for the activity given at construction, on every click of
 * the view it is attached to.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugClearClickListener implements android.view.View.OnClickListener {
	
	final ChessDebugActivity activity;
	
	public DebugClearClickListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(android.view.View v) {
		ChessDebugActivity.runGuildSearch(activity);
	}
}
