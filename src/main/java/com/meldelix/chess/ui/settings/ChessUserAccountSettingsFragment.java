/*
 * Extends the account settings screen with a country picker and red asterisks on required labels.
 * onCreateView marks the labels, keeps the CountrySpinner and posts a ShowAccountDialogRunnable;
 * helper classes then call back through the static methods at the bottom to load the user's
 * location, record the starting country, reset fields or show errors. Saving checks the country
 * first: a changed country goes to the profile manager with a CountryChangeCallback, which can
 * continue with the base save through the super-calling wrappers.
 */
package com.meldelix.chess.ui.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.chess.ChessSession;
import com.meldelix.chess.ChessAppConfig;
import com.meldelix.chess.ui.general.CountrySpinner.Country;
import com.meldelix.chess.ShowAccountDialogRunnable;
import com.meldelix.chess.UserLocationCallback;
import com.meldelix.chess.CountryChangeCallback;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.googleplay.R;
import com.meldelix.chess.ui.general.CountrySpinner;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;
import com.meldelix.wfframework.ui.widget.TextView;

public class ChessUserAccountSettingsFragment extends UserAccountSettingsFragment {

    private String initialCountry = null;
    private CountrySpinner countrySpinner;

    /**
     * Appends " *" to the label and colours only those two characters red; for "Email" the span
     * runs from 5 to 7, and EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
     * uncoloured.
     */
    private void markRequired(TextView text) {

        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        strBuilder.append(text.getText());

        final int start = strBuilder.length();
        strBuilder.append(" *");
        final int end = strBuilder.length();

        strBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(strBuilder);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        markRequired((TextView) v.findViewById(R.id.user_username_title));
        markRequired((TextView) v.findViewById(R.id.user_email_title));

        // Password labels are marked only when the user manager shows that section.
        if (ManagerLocator.getUserManager().isPasswordSectionVisible()) {
            markRequired((TextView) v.findViewById(R.id.user_account_settings_password_section_password));
            markRequired((TextView) v.findViewById(R.id.user_account_settings_password_section_confirm));
        }

        countrySpinner = (CountrySpinner) v.findViewById(R.id.user_account_settings_section_country);

        // Posted to the UI thread once all views are found, rather than run inline.
        ThreadUtils.runOnUiThread(new ShowAccountDialogRunnable(this));

        return v;
    }

    @Override
    public void updateGoogleButtons() {
        // In full guest mode the base class decides; otherwise both Google buttons are hidden.
        if (ChessAppConfig.isGuestModeFull()) {
            super.updateGoogleButtons();
        } else {
            googleLogoutButton.setVisibility(View.GONE);
            googleLoginButton.setVisibility(View.GONE);
        }
    }

    private void startLoading() {
        WFUser wfUser = ManagerLocator.getUserManager().getCurrentUser();
        // With no current user nothing is loaded.
        if (wfUser != null) {
            ChessSession.getProfileManager().loadLocation(wfUser,
                    new UserLocationCallback(this)
            );
        }
    }

    private boolean hasCountryChanged() {
        // Whether the selected country differs from the loaded one
        Country selected = countrySpinner.getSelectedItem();
        // equalsIgnoreCase treats "us" and "US" as equal but returns false for a null
        // initialCountry, so before a country is recorded any selection counts as a change; no
        // selection never does.
        if (selected != null && !selected.code.equalsIgnoreCase(initialCountry)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasUnsavedChanges() {
        // A country edit counts as unsaved even when the base fields are untouched.
        return super.hasUnsavedChanges() || hasCountryChanged();
    }

    @Override
    public void saveAccountSettings() {
        // Update the country if it changed, otherwise use the superclass's saving
        if (!hasCountryChanged()) {
            super.saveAccountSettings();
        } else {
            Country selected = countrySpinner.getSelectedItem();
            if (selected != null) {
                // On this branch the base save is not called here; the saving dialog shows and the
                // update result goes to CountryChangeCallback.
                showSavingDialog();
                ChessSession.getProfileManager().updateCountryCode(selected.code,
                        new CountryChangeCallback(this)
                );
            }
        }
    }


    /* The country save's callback goes on with the base settings through these. */
    private boolean superHasUnsavedChanges() {
        // Calls the base check directly, skipping the country test in the override, so the
        // callback can ask about the remaining fields alone.
        return super.hasUnsavedChanges();
    }

    private void superSaveAccountSettings() {
        super.saveAccountSettings();
    }

    public static void invokeUpdateField(ChessUserAccountSettingsFragment f, String title, String message) {
        f.showErrorDialog(title, message);
    }

    public static boolean invokeSuperHasChanges(ChessUserAccountSettingsFragment f) {
        return f.superHasUnsavedChanges();
    }

    public static void invokeSuperSave(ChessUserAccountSettingsFragment f) {
        f.superSaveAccountSettings();
    }

    public static void invokeResetFields(ChessUserAccountSettingsFragment f) {
        f.populateFields();
    }

    public static void invokeFetchUserProfile(ChessUserAccountSettingsFragment f) {
        f.startLoading();
    }

    public static CountrySpinner getCountrySpinner(ChessUserAccountSettingsFragment f) {
        return f.countrySpinner;
    }

    /**
     * The code stored here is what hasCountryChanged compares the spinner against.
     */
    public static void setInitialCountry(ChessUserAccountSettingsFragment f, String countryCode) {
        f.initialCountry = countryCode;
    }
}
