/*
 * When run, asks the account settings fragment to fetch the user profile through its static
 * invokeFetchUserProfile helper, and does nothing else.
 */
package com.meldelix.chess;

import com.meldelix.chess.ui.settings.ChessUserAccountSettingsFragment;

public class ShowAccountDialogRunnable implements Runnable
{
	final ChessUserAccountSettingsFragment fragment;

	public ShowAccountDialogRunnable(ChessUserAccountSettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		ChessUserAccountSettingsFragment.invokeFetchUserProfile(fragment);
	}
}
