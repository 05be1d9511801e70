/*
 * Lets the keyboard's Send action send the invite by calling the fragment's onSendClicked, the
 * same method the send button uses. All other editor actions pass through untouched.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.smsinvite.ChessSmsSendFragment;

public class SmsSendEditorActionListener implements android.widget.TextView.OnEditorActionListener
{
	final ChessSmsSendFragment fragment;

	public SmsSendEditorActionListener(ChessSmsSendFragment chessSmsSendFragment)
	{
		this.fragment = chessSmsSendFragment;
	}

	@Override
	public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event)
	{
		if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND)
		{
			fragment.onSendClicked();
			// Returning true marks the action as handled, so the text field does no default
			// processing for it.
			return true;
		}
		// Other actions, such as Done or Next, get their default handling.
		return false;
	}
}
