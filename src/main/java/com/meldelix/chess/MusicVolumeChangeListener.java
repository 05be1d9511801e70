/*
 * Passes a music volume slider change, as an Integer, to the presenter and returns true so the
 * preference keeps the new value.
 */
package com.meldelix.chess;

import android.preference.Preference;

class MusicVolumeChangeListener implements Preference.OnPreferenceChangeListener {
	final OptionsPresenter presenter;
	
	MusicVolumeChangeListener(OptionsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		presenter.onMusicVolumeChanged(preference, (Integer)newValue);
		
		return true;
	}
}
