package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

/**
 * Result handler for the opt-in or opt-out call. It writes "leaderboard_show_user" into the user's
 * extended data as "1" or "0".
 */
class LeaderboardOptInCallback implements ServiceCallback
{
	final LeaderboardOptInListener listener;
	final boolean optedIn;

	LeaderboardOptInCallback(LeaderboardOptInListener listener, boolean optedIn)
	{
		this.listener = listener;
		this.optedIn = optedIn;
	}

	@Override
	public void onComplete(Object result)
	{
		// The result is Void and is not used.
		saveVisibility((Void) result);
	}

	@Override
	public void onError(ErrorCode errorCode, String message)
	{
		// change BOTH the backend and the checkbox, and show a toast describing what happened
		Map<String, String> dataMap = ManagerLocator.getUserManager().getCurrentUser().getExtendedData();
		// The user may have no extended data yet, so an empty map is used and the put below still
		// works.
		if (dataMap == null)
		{
			dataMap = new HashMap<String, String>();
		}
		// On failure, the saved value and the checkbox both go back to the state before the
		// change.
		final boolean revertedValue = !optedIn;
		dataMap.put("leaderboard_show_user", (revertedValue) ? "1" : "0");

		// if there's an error, still save the reverted value to the row
		ManagerLocator.getUserManager().updateUserCurrency(-1L, -1L, -1L, dataMap, null);

		// put the opt-in value back.
		ThreadUtils.runOnUiThread(new RevertOptInRunnable(this, revertedValue));
	}

	/**
	 * Stores the chosen visibility and keeps the other keys already in the user's extended data.
	 */
	public void saveVisibility(Void result)
	{
		// Always read first from the existing map
		Map<String, String> dataMap = ManagerLocator.getUserManager().getCurrentUser().getExtendedData();
		if (dataMap == null)
		{
			dataMap = new HashMap<String, String>();
		}
		dataMap.put("leaderboard_show_user", (optedIn) ? "1" : "0");
		ManagerLocator.getUserManager().updateUserCurrency(-1L, -1L, -1L, dataMap, null);
	}
}
