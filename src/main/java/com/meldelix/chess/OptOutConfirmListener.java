package com.meldelix.chess;

/**
 * Listener for the opt-out confirmation dialog. Only the first button acts; the other buttons and
 * cancel leave the box checked.
 */
class OptOutConfirmListener implements AlertResultCallback
{
	final LeaderboardOptInListener listener;
	final ServiceCallback callback;

	OptOutConfirmListener(LeaderboardOptInListener optInListener, ServiceCallback callback)
	{
		this.listener = optInListener;
		this.callback = callback;
	}

	@Override
	public void onFirstButton(int dialogId, String clickedTag)
	{
		revertAndSubscribe(callback);
	}

	@Override
	public void onSecondButton(int dialogId, String clickedTag)
	{
	}

	@Override
	public void onThirdButton(int dialogId, String clickedTag)
	{
	}

	@Override
	public void onCancelled(int dialogId)
	{
	}

	/**
	 * Unchecks the opt-in preference and opts the user out
	 *
	 * @param callback Callback for when the call is complete
	 */
	private void revertAndSubscribe(ServiceCallback<Void> callback)
	{
		// The box is unchecked here because onPreferenceChange returned false and left it checked.
		listener.optInPreference.setChecked(false);
		// The callback saves "0" on success and puts the check back on error.
		ChessSession.getInstance().optOut(callback);
	}
}
