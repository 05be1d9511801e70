/*
 * Stores the checkbox's new Boolean value as the session's show-algebraic-notation preference and
 * returns true so the preference accepts the change.
 */
package com.meldelix.chess;

import android.preference.Preference;

class NoAdsPreferenceListener implements Preference.OnPreferenceChangeListener
{
	final GamePreferences helper;

	NoAdsPreferenceListener(final GamePreferences appHelper)
	{
		this.helper = appHelper;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		ChessSession.getInstance().getPreferences().setShowAlgebraicNotation((Boolean) newValue);
		return true;
	}
}
