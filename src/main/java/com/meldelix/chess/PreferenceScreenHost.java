/*
 * Abstracts the preference container the presenter drives, giving it key lookup, resource
 * inflation and the preference manager.
 */
package com.meldelix.chess;

import android.preference.Preference;
import android.preference.PreferenceManager;

public interface PreferenceScreenHost {
    Preference findPreference(CharSequence key);

    void addPreferencesFromResource(int preferencesResId);

    PreferenceManager getPreferenceManager();
}
