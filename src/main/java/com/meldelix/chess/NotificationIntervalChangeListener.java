/*
 * Refreshes the notification interval preference's summary from the newly chosen value, a String
 * the presenter parses as milliseconds, and accepts the change by returning true.
 */
package com.meldelix.chess;

import android.preference.Preference;

class NotificationIntervalChangeListener
        implements Preference.OnPreferenceChangeListener {

    final OptionsPresenter presenter;
    final Preference intervalPreference;

    NotificationIntervalChangeListener(OptionsPresenter presenter,
            Preference intervalPreference) {

        this.presenter = presenter;
        this.intervalPreference = intervalPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        presenter.updateIntervalSummary(intervalPreference,
            (String) newValue);

        return true;
    }
}
