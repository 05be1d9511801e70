/*
 * Keeps the send screen's character count current by asking the fragment to recount after each
 * change to the text; the before and after hooks are left empty.
 */
package com.meldelix.chess;

import android.text.Editable;
import android.text.TextWatcher;

import com.meldelix.chess.ui.smsinvite.ChessSmsSendFragment;

public class SmsSendTextWatcher implements TextWatcher
{
	final ChessSmsSendFragment fragment;

	public SmsSendTextWatcher(ChessSmsSendFragment chessSmsSendFragment)
	{
		this.fragment = chessSmsSendFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// The change arguments are ignored; the fragment does the whole recount on each keystroke.
		fragment.updateCharacterCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
