/*
 * Logs a ringtone-clicked analytics event and returns false, so the click is not consumed and the
 * preference's normal handling still runs.
 */
package com.meldelix.chess;

import android.preference.Preference;

class RingtoneClickListener implements Preference.OnPreferenceClickListener {
    final OptionsPresenter presenter;

    RingtoneClickListener(OptionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ServiceLocator.getAnalytics().trackEvent("flows", "settings", "options",
            "ringtone", "clicked", null, null);

        return false;
    }
}
