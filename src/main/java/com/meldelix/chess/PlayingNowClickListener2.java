/*
 * Sends the playing-now checkbox's checked state to setPlayingNowOptedOut on each click, with a
 * callback that logs success or resets the box on failure; returning true marks the click handled.
 */
package com.meldelix.chess;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class PlayingNowClickListener2 implements Preference.OnPreferenceClickListener {
	final OptionsPresenter presenter;
	final CheckBoxPreference playingNowPreference;

	PlayingNowClickListener2(OptionsPresenter presenter,
							CheckBoxPreference playingNowPreference) {
		this.presenter = presenter;
		this.playingNowPreference = playingNowPreference;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		ManagerLocator.getPlayingNowManager().setPlayingNowOptedOut(
			playingNowPreference.isChecked(),
			new PlayingNowOptOutCallback2(this));

		return true;
	}
}
