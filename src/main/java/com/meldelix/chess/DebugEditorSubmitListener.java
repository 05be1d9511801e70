/*
 * Editor-action handler that starts the debug activity's game search when the soft keyboard's
 * search action fires in the attached text field.
 */
package com.meldelix.chess;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugEditorSubmitListener implements OnEditorActionListener {
	
	final ChessDebugActivity activity;
	
	public DebugEditorSubmitListener(ChessDebugActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event){
		// Returns true only for the search action, so other action ids still reach the text view's
		// default handling; the key event argument is never read.
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			result = true;
			ChessDebugActivity.runGameSearch(activity);
        }
		return result;
	}
	
}
