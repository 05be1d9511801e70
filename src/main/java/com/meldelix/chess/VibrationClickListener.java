/*
 * Logs an analytics event with the vibration checkbox's new state, "on" or "off", on each click.
 */
package com.meldelix.chess;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class VibrationClickListener implements Preference.OnPreferenceClickListener {
    final OptionsPresenter presenter;
    final CheckBoxPreference vibrationPreference;

    VibrationClickListener(OptionsPresenter presenter,
            CheckBoxPreference vibrationPreference) {

        this.presenter = presenter;
        this.vibrationPreference = vibrationPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String state = vibrationPreference.isChecked() ? "on" : "off";

        ServiceLocator.getAnalytics().trackEvent("flows", "settings", "options",
            "vibrate", state, null, null);

        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs after logging.
        return false;
    }
}
