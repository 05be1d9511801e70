/*
 * Adds a country field to the account settings screen and folds it into the base screen's change
 * tracking and saving. onCreateView marks the required labels, keeps the country spinner and
 * queues loadUserCountry, which fills the spinner and sets savedCountry from the account.
 * isCountryChanged compares the spinner with savedCountry, and hasUnsavedChanges adds that result
 * to the base check. saveAccountSettings sends a changed country first, then runs the base save or
 * closes the screen.
 */
package com.meldelix.chess;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.meldelix.chess.ui.general.CountrySpinner;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.settings.UserAccountSettingsFragment;
import com.meldelix.wfframework.ui.widget.TextView;

public class AccountSettingsFragment extends UserAccountSettingsFragment {
    /**
     * Assigned in onCreateView; the methods that read the spinner need the view created first.
     */
    public CountrySpinner countrySpinner;
    /**
     * Country code last read from the account, the baseline for isCountryChanged.
     */
    public String savedCountry = null;

    public final void markFieldAsRequired(final TextView textView) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(textView.getText());
        // Marks where the label ends, so for "Email" the span covers characters 5 to 7, just the "
        // *".
        final int length = spannableStringBuilder.length();
        spannableStringBuilder.append(" *");
        // -65536 is the ARGB value 0xFFFF0000, opaque red.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(-65536), length, spannableStringBuilder.length(), 33);
        textView.setText(spannableStringBuilder);
    }

    public final boolean isCountryChanged() {
        boolean b = false;
        final CountrySpinner.Country selectedItem = this.countrySpinner.getSelectedItem();
        if (selectedItem != null) {
            // Case is ignored. While savedCountry is still null, equalsIgnoreCase returns false,
            // so any selected country counts as a change.
            b = (!selectedItem.code.equalsIgnoreCase(this.savedCountry));
        }
        return b;
    }

    public final void loadUserCountry() {
        final WFUser user = ServiceRegistry.getUserCenter().getCurrentUser();
        if (user != null) {
            SkillRatingManager.getInstance().fetchAccount(user, new AsyncResults.AccountCallback() {
                @Override
                public void onAccountLoaded(final WFUser wfUser, final JsonObject jsonObject) {
                    try {
                        // Reads location.countryCode; if either is absent or any step throws, the
                        // catch leaves the spinner and savedCountry as they were.
                        final String requiredString = JsonFields.getRequiredString(JsonFields.readJsonObject(jsonObject, "location"), "countryCode");
                        AccountSettingsFragment.this.countrySpinner.setCountry(requiredString);
                        // Storing the code the spinner now shows makes isCountryChanged false
                        // right after loading.
                        AccountSettingsFragment.this.savedCountry = requiredString;
                    }
                    catch (Exception ex) {}
                }
            });
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        this.markFieldAsRequired((TextView)onCreateView.findViewById(R.id.user_username_title));
        this.markFieldAsRequired((TextView)onCreateView.findViewById(R.id.user_email_title));
        if (ServiceRegistry.getUserCenter().isPasswordAccount()) {
            this.markFieldAsRequired((TextView)onCreateView.findViewById(R.id.user_account_settings_password_section_password));
            this.markFieldAsRequired((TextView)onCreateView.findViewById(R.id.user_account_settings_password_section_confirm));
        }
        this.countrySpinner = (CountrySpinner)onCreateView.findViewById(R.id.user_account_settings_section_country);
        // countrySpinner is assigned above because the account callback writes to it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountSettingsFragment.this.loadUserCountry();
            }
        });
        return onCreateView;
    }

    @Override
    public void updateGoogleButtons() {
        if (!FeatureFlags.isGuestModeVariantA()) {
            // 8 is View.GONE, so both Google buttons leave the layout unless guest-mode variant A
            // is on.
            this.googleLogoutButton.setVisibility(8);
            this.googleLoginButton.setVisibility(8);
            return;
        }
        super.updateGoogleButtons();
    }

    @Override
    public boolean hasUnsavedChanges() {
        return super.hasUnsavedChanges() || this.isCountryChanged();
    }

    @Override
    public void saveAccountSettings() {
        if (!this.isCountryChanged()) {
            super.saveAccountSettings();
            return;
        }
        final CountrySpinner.Country selectedItem = this.countrySpinner.getSelectedItem();
        if (selectedItem != null) {
            this.showSavingDialog();
            // Both onComplete and onError end in onSaveFinished, so pending base-field changes are
            // still saved after the country request.
            SkillRatingManager.getInstance().updateCountry(selectedItem.code, new ServiceCallback<Void>() {
                @Override
                public void onComplete(final int n, final Void v) {
                    onSaveFinished();
                }

                @Override
                public void onError(final int n, final ServiceErrorCode serviceErrorCode, final String s) {
                    AccountSettingsFragment.this.showErrorDialog(AccountSettingsFragment.this.getString(R.string.error_message_general_title), "[couldn't save country change]");
                    onSaveFinished();
                }

                @Override
                public void onProgress(final int n, final int n2, final int n3, final boolean b, final boolean b2, final Void v) {
                }

                public final void onSaveFinished() {
                    // Uses the base hasUnsavedChanges, not this class's override, so the country
                    // just sent is not counted again.
                    if (AccountSettingsFragment.super.hasUnsavedChanges()) {
                        AccountSettingsFragment.super.saveAccountSettings();
                        return;
                    }
                    AccountSettingsFragment.this.closeSettings();
                }
            });
        }
    }
}
