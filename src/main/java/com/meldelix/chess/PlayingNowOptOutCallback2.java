/*
 * Handles the result of the playing-now opt-out request: success logs an analytics event with the
 * checkbox's state, progress is ignored, and failure resets the box from the stored opt-out value.
 */
package com.meldelix.chess;

class PlayingNowOptOutCallback2 extends RequestCallback<Void> {
	final PlayingNowClickListener2 listener;

	PlayingNowOptOutCallback2(PlayingNowClickListener2 listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int wfRequestId, Void reserved) {
		String state = listener.playingNowPreference.isChecked() ? "on" : "off";

		ServiceLocator.getAnalytics().trackEvent("flows", "settings", "options",
			"playing_now", state, null, null);
	}

	@Override
	public void onProgress(int wfRequestId, int callFlag, int subCall,
					boolean isCacheResponse, boolean isDownloadProgress,
					Void reserved) {
	}

	@Override
	public void onFailure(int wfRequestId,
					ApiError errorCode, String errorMessage) {

		// Restores the box to the inverse of the user's stored playing_now_opt_out flag, matching
		// how the presenter first set it.
		boolean opt_out = Boolean.parseBoolean(
			ManagerLocator.getUserCenter().getCurrentUser().getExtendedData().get(
				"playing_now_opt_out"));

		listener.playingNowPreference.setChecked(!opt_out);
	}
}
