package com.meldelix.chess;

import com.meldelix.chess.ui.profiles.ChessProfilesActivity;

/**
 * Closes the activity when the alert's first button is pressed or the alert is cancelled. The
 * other buttons do nothing.
 */
public class ErrorFinishListener implements AlertResultCallback
{
	final ChessProfilesActivity activity;
	public ErrorFinishListener(ChessProfilesActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onFirstButton(int buttonId, String text)
	{
		activity.finish();
	}

	@Override
	public void onSecondButton(int buttonId, String text)
	{
	}

	@Override
	public void onThirdButton(int buttonId, String text)
	{
	}

	@Override
	public void onCancelled(int buttonId)
	{
		activity.finish();
	}
}
