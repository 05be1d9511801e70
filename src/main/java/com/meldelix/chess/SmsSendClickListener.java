/*
 * A click calls the fragment's onSendClicked, the same entry point the keyboard's send action
 * reaches through SmsSendEditorActionListener.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.smsinvite.ChessSmsSendFragment;

public class SmsSendClickListener implements android.view.View.OnClickListener
{
	final ChessSmsSendFragment fragment;

	public SmsSendClickListener(ChessSmsSendFragment chessSmsSendFragment)
	{
		this.fragment = chessSmsSendFragment;
	}

	@Override
	public void onClick(android.view.View v)
	{
		fragment.onSendClicked();
	}
}
