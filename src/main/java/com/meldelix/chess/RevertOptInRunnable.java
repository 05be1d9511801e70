/*
 * LeaderboardOptInCallback.onError posts this runnable to the UI thread after a failed opt-in or
 * opt-out. It sets the checkbox back to the reverted value and shows a short toast with the
 * leaderboard error text. It reaches both through the callback's listener.
 */
package com.meldelix.chess;

import android.widget.Toast;

import com.meldelix.chess.googleplay.R;

class RevertOptInRunnable implements Runnable
{
	final LeaderboardOptInCallback callback;
	final boolean optedIn;


	RevertOptInRunnable(LeaderboardOptInCallback leaderboardOptInCallback, boolean optedIn)
	{
		this.callback = leaderboardOptInCallback;
		this.optedIn = optedIn;
	}

	@Override
	public void run()
	{
		callback.listener.optInPreference.setChecked(optedIn);
		Toast.makeText(callback.listener.helper.context, R.string.leaderboard_opt_in_settings_change_error, Toast.LENGTH_SHORT).show();
	}


}
