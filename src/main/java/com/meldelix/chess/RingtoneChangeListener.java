/*
 * Updates the ringtone preference's summary to the newly chosen ringtone URI string, via the
 * presenter, and returns true so the choice is stored.
 */
package com.meldelix.chess;

import android.preference.Preference;

class RingtoneChangeListener implements Preference.OnPreferenceChangeListener {
    final OptionsPresenter presenter;
    final Preference ringtonePreference;

    RingtoneChangeListener(OptionsPresenter presenter,
            Preference ringtonePreference) {

        this.presenter = presenter;
        this.ringtonePreference = ringtonePreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        presenter.updateRingtoneSummary(ringtonePreference, (String) newValue);

        return true;
    }
}
