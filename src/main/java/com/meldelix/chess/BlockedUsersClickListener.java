/*
 * Opens the blocked-users screen when its preference is clicked, starting the activity class that
 * ActivityRegistry supplies from the presenter's activity.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.preference.Preference;

class BlockedUsersClickListener implements Preference.OnPreferenceClickListener {
    final OptionsPresenter presenter;

    BlockedUsersClickListener(OptionsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        presenter.activity.startActivity(new Intent(presenter.activity,
            ActivityRegistry.getInstance().getBlockedUsersClass()));

        // Returning true marks the click as handled.
        return true;
    }
}
