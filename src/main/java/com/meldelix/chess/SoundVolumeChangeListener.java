/*
 * Passes the sound-effects slider's new Integer value to the presenter, which scales it for the
 * sound manager, and accepts the change.
 */
package com.meldelix.chess;

import android.preference.Preference;

class SoundVolumeChangeListener implements Preference.OnPreferenceChangeListener {
	final OptionsPresenter presenter;
	
	SoundVolumeChangeListener(OptionsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		presenter.onSoundVolumeChanged(preference, (Integer)newValue);

		return true;
	}
}
