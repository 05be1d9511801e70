/*
 * Records an analytics event carrying "on" or "off" from the notifications checkbox each time it
 * is clicked.
 */
package com.meldelix.chess;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

class NotificationsClickListener
        implements Preference.OnPreferenceClickListener {

    final OptionsPresenter presenter;
    final CheckBoxPreference notificationsPreference;

    NotificationsClickListener(OptionsPresenter presenter,
            CheckBoxPreference notificationsPreference) {

        this.presenter = presenter;
        this.notificationsPreference = notificationsPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The checkbox has already toggled when this listener runs, so the reported state is the
        // new one.
        String state =  notificationsPreference.isChecked() ? "on" : "off";

        ServiceLocator.getAnalytics().trackEvent("flows", "settings", "options",
            "notifications", state, null, null);

        // Returning false lets the preference's default click handling continue.
        return false;
    }
}
