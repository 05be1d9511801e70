/*
 * Editor-action handler that starts the debug activity's guild search when the soft keyboard's
 * search action fires in the attached text field.
 */
package com.meldelix.chess;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.meldelix.chess.ui.debug.ChessDebugActivity;

public class DebugEditorActionListener2 implements OnEditorActionListener {
	
	final ChessDebugActivity activity;
	
	public DebugEditorActionListener2(ChessDebugActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event){
		// Only the search action is consumed; any other action id, such as done or next, returns
		// false and falls through to the text view's default handling.
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			result = true;
			ChessDebugActivity.runGuildSearch(activity);
        }
		return result;
	}

}
