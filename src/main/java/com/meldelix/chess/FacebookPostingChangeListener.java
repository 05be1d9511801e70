/*
 * Guards turning on Facebook posting: checking the box without the publish_actions permission
 * starts a permission request instead, and the callback sets the box later.
 */
package com.meldelix.chess;

import android.preference.CheckBoxPreference;
import android.preference.Preference;

import java.util.ArrayList;
import java.util.List;

class FacebookPostingChangeListener implements Preference.OnPreferenceChangeListener {
	final OptionsPresenter presenter;
    final CheckBoxPreference facebookPreference;

    FacebookPostingChangeListener(OptionsPresenter presenter,
            CheckBoxPreference facebookPreference) {

        this.presenter = presenter;
        this.facebookPreference = facebookPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean result = true;

        if ((Boolean) newValue) {
            List<String> permissions = new ArrayList<String>(1);
            permissions.add("publish_actions");

            if (!FacebookManager.hasPermissions(permissions)) {
                ManagerLocator.getUserManager().requestPublishPermissions(presenter.activity,
                    false, new FacebookPermissionCallback(this));

                // Returning false rejects this change, so the box stays unchecked until the
                // callback's onAccept checks it; unchecking, or checking with the permission
                // already held, is accepted.
                result = false;
            }
        }

        return result;
    }
}
