/*
 * Saves the session's preferences when the send-move checkbox changes. Returning true lets the
 * preference keep its new value.
 */
package com.meldelix.chess;

import android.preference.Preference;

class SendMoveListener implements Preference.OnPreferenceChangeListener {
    final GamePreferences owner;

    SendMoveListener(GamePreferences preferences) {
        this.owner = preferences;
    }

    @Override
    public boolean onPreferenceChange(Preference pref, Object prefValue) {
        ChessSession.getInstance().getPreferences().save();
        return true;
    }
}
