/*
 * Shows and edits the current user's account: username, phone, email and password, plus links to
 * Facebook and Google. On resume, the fragment refreshes the user from the user center once,
 * behind a cancelable loading dialog, then fills the fields and stores the loaded values as a
 * baseline. Save validates the form locally, sends every field to updateAccountDetails and maps
 * server error codes to dialogs. Closing compares the fields with the baseline and asks whether to
 * save. Every close goes to the host listener from getMarkerHost. Facebook login is handed to that
 * host with a FacebookLoginCallback, and the activity result is held until the next onResume.
 */
package com.meldelix.wfframework.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meldelix.chess.AppServices2;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.chess.ContextInfo;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.EmailValidator;
import com.meldelix.chess.FacebookContactList;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.WFApplication;
import com.meldelix.core.util.Log;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

/**
 * One onClick handles every button and the root view by switching on view id. Dialog buttons come
 * back through onPositiveClicked, onNegativeClicked and onDialogCancelled, matched by DialogKey
 * ordinal.
 */
public class UserAccountSettingsFragment extends BaseDialogFragment2 implements View.OnClickListener {
    public static final String TAG = UserAccountSettingsFragment.class.getSimpleName();
    /**
     * These three fields hold an activity result stored by setPendingResult until onResume passes
     * it to the Facebook SDK. The -1 values mean nothing has been stored.
     */
    public int resultCode = -1;
    public int requestCode = -1;
    public Intent resultData;
    public Button facebookLoginButton;
    public Button facebookLogoutButton;
    public Button googleLoginButton;
    public Button googleLogoutButton;
    public EditText emailField;
    public EditText usernameField;
    public EditText phoneField;
    public EditText passwordField;
    public EditText passwordConfirmField;

    /**
     * These are the values last loaded from the server and the baseline for hasUnsavedChanges.
     * They stay null until populateFields finds a current user.
     */
    public String savedUsername;
    public String savedPhone;
    public String savedEmail;

    /**
     * This is set by setPendingResult and cleared by handleActivityResult, so each stored result
     * is forwarded once.
     */
    public boolean hasPendingResult;

    @Override
    public void onNegativeClicked(int requestCode, String tag) {
        // The "no" button of the save-or-close prompt discards edits: it logs a cancel and closes
        // without saving. Other request codes fall through to the base class.
        if (requestCode == DialogKey.UserAccountSettingsFragment_SaveOrClose.ordinal()) {
            Analytics.getTracker().logEvent("flows", "account_settings", "cancel", null, null, "1", null);
            closeSettings();
        } else {
            super.onNegativeClicked(requestCode, tag);
        }
    }

    /**
     * This returns true in both branches. With no edits it closes at once. With edits it shows the
     * SaveOrClose dialog, whose buttons reach onPositiveClicked (save) or onNegativeClicked
     * (close).
     */
    @Override
    public boolean allowsStateLoss() {
        // Did the user make any modifications?
        if (!UserAccountSettingsFragment.this.hasUnsavedChanges()) {
            // No. Close the settings.
            closeSettings();
        } else {
            // Yes. Prompt the user.
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserAccountSettingsFragment_SaveOrClose.ordinal());
            String title = getStringRes(R.string.user_account_settings_save_changes_title);
            String message =  getStringRes(R.string.user_account_settings_save_changes_message);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setNegativeButton(getStringRes(R.string.general_no));
            builder.setPositiveButton(getStringRes(R.string.user_account_settings_save_changes_save));
            showDialogDefault(builder.build());
        }

        return true;
    }

    /**
     * The host implements this interface, and getListener casts the marker host to it.
     * requestFacebookLogin hands the login UI to the host, and onSettingsClosed is the only way
     * this fragment gets dismissed.
     */
    public interface UserAccountSettingsListener extends Marker {
        void requestFacebookLogin(UserAccountSettingsFragment uasf, AuthCallback callback);

        void onSettingsClosed(UserAccountSettingsFragment uasf);
    }

    @Override
    public void onClick(View v) {
        // Each branch keys off the id of the tapped view. The root layout id counts as a
        // background tap.
        int id = v.getId();

        if (id == R.id.user_account_settings_save) {
            Analytics.getTracker().logEvent("flows", "account_settings", "save", null, null, "1", null);
            saveAccountSettings();
        } else if (id == R.id.user_account_settings) {
            hideKeyboard();
        } else if (id == R.id.user_account_settings_facebook_logout) {
            Analytics.getTracker().logEvent("flows", "account_settings", "click", "fb_logout", null, "1", null);
            Analytics.getTracker().logEvent("flows", "account_settings", "account", "facebook", "logout", null, null);
            logOutOfFacebook();
        } else if (id == R.id.user_account_settings_facebook_login) {
            AppServices2.getFacebookService().setLoginPrompted(false);
            // With no network, only the pending source below is set and no login is requested.
            // Otherwise the host gets a non-merging callback, so progress and error dialogs are
            // shown.
            if (DeviceUtils.isNetworkAvailable(this.getContext())) {
                if (!AppServices2.getFacebookService().isLoginPrompted()) {
                    Analytics.getTracker().logEventWithFlag("flows", "fb_connect","fb_cell", "login_started", null, "2", null, true);
                    Analytics.getTracker().logEvent("flows", "account_settings", "account", "facebook", "login", null, null);
                }
                if (getListener() != null) {
                    getListener().requestFacebookLogin(UserAccountSettingsFragment.this, new FacebookLoginCallback(false));
                }
            }
            // FacebookLoginCallback.logResult reads this source, logs it and clears it.
            AppServices2.getFacebookService().setPendingSource("fb_incent_gamelist");
        } else if (id == R.id.user_account_settings_google_login) {
            // If the Google helper already reports a connection, the buttons are only refreshed.
            // Otherwise the user center call is made with an empty callback.
            if (!isFragmentActive()) {
                return;
            }

            if (this.isGoogleLinked()) {
                // The user is still logged in.
                updateGoogleButtons();
            } else {
                AppServices2.getUserCenter().abortLaunch(getContext(), getActivity(), new UserCenter.UserCenterCallback() {
                });
            }
        } else if (id == R.id.user_account_settings_google_logout) {
            Analytics.getTracker().logEvent("flows", "account_settings", "google_login", "logout", null, "1", null);
            Analytics.getTracker().logEvent("flows", "account_settings", "account", "google", "logout", null, null);
            logOutOfGoogle();
        }
    }

    @Override
    public void onDialogCancelled(int requestCode) {
        // The loading dialog is built cancelable in loadAccountSettings. Setting loadingDismissed
        // makes the pending refresh callbacks ignore their result, so fields are not filled and
        // the settings are not closed a second time.
        if (requestCode == DialogKey.UserAccountSettingsFragment_Loading.ordinal()) {
            loadingDismissed = true;
            closeSettings();
        } else {
            super.onDialogCancelled(requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // With no current user there is nothing to edit, so the host is asked to close right away.
        // onCreate still completes normally.
        if (!AppServices2.getUserCenter().hasCurrentUser()) {
            Log.w(TAG, "No current user is set.  Taking user back to game list activity.");
            closeSettings();
        }
    }

    @Override
    public void onPositiveClicked(int requestCode, String tag) {
        // The "save" button of the prompt runs the same path as the Save button, including
        // validation. If validation fails, a toast is shown and nothing is sent.
        if (requestCode == DialogKey.UserAccountSettingsFragment_SaveOrClose.ordinal()) {
            Analytics.getTracker().logEvent("flows", "account_settings", "save", null, null, "1", null);
            saveAccountSettings();
        } else {
            super.onPositiveClicked(requestCode, tag);
        }
    }

    /**
     * This does nothing when there is no listener. Removing the fragment is left to the host.
     */
    public void closeSettings() {
        if (getListener() != null) {
            getListener().onSettingsClosed(this);
        }
    }

    /**
     * Receives Facebook login events from the host. merging decides two things: whether progress
     * and error dialogs are shown, and which user center call follows a successful login
     * (refreshFacebookUser when merging, attachFacebookAccount otherwise). Both calls report to
     * the callback field.
     */
    public class FacebookLoginCallback implements AuthCallback {

        public final boolean merging;
        /**
         * This receives the server result of attaching or refreshing. Both outcomes run
         * finishLogin and then logResult. Errors are shown only when not merging.
         * FacebookAlreadyAttached, with the account-merge flag on, offers a merge instead of a
         * generic error.
         */
        public ResultCallback<WFUser> callback = new ResultCallback<WFUser>() {
            @Override
            public void onComplete(WFUser result) {
                finishLogin();
                logResult(true);
            }

            @Override
            public void onError(final ServiceErrorCode errorCode, final String message) {
                if (!merging) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (errorCode == ServiceErrorCode.FacebookAlreadyAttached && Analytics.getFeatureFlags().isEnabled("account-merge")) {
                                showMergeSuggestion();
                            } else {
                                showErrorDialog(getStringRes(R.string.error_message_general_title), message);
                            }
                        }
                    });
                }
                finishLogin();
                logResult(false);
            }
        };

        public FacebookLoginCallback(boolean merging) {
            this.merging = merging;
        }

        @Override
        public void onStart() {
            // The non-cancelable progress dialog uses the GameListFragment_Progress key, and
            // finishLogin dismisses it by the same key.
            if (!merging) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String progressMessage = getStringRes(R.string.general_loading);
                        WFNewAlertDialogFragment progressDialog = WFNewAlertDialogFragment
                                .newNonCancelableMessageDialog(getContext(), DialogKey.GameListFragment_Progress.ordinal(), progressMessage);
                        showDialogDefault(progressDialog);
                    }
                });
            }
        }

        /**
         * Button visibility is refreshed only once the Facebook contact list has loaded. The
         * progress dialog is dismissed on the UI thread only in the non-merging case, matching
         * onStart.
         */
        public final void finishLogin() {
            FacebookContactList friendList = Analytics.getFacebook().getContactList();
            if (friendList != null && friendList.isLoaded()) {
                updateFacebookButtons();
            }

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!merging) {
                        dismissDialog(DialogKey.GameListFragment_Progress.ordinal());
                    }
                }
            });
        }

        /**
         * With source "fb_incent_gamelist" from onClick, a success logs flows / fb_incent_gamelist
         * / fb_login / success and clears the source. A later call then finds it empty and logs
         * nothing, so each login attempt is logged at most once.
         */
        public final void logResult(boolean connectionWasSuccessful) {
            String flowSource = AppServices2.getFacebookService().getPendingSource();
            if (!TextUtils.isEmpty(flowSource)) {
                Analytics.getTracker().logEvent("flows", flowSource, "fb_login", connectionWasSuccessful?"success":"failure", null, null, null);
                AppServices2.getFacebookService().setPendingSource(null);
            }
        }

        @Override
        public void onCancel() {
            finishLogin();
            logResult(false);
        }

        @Override
        public void onFailure() {
            finishLogin();
            logResult(false);
        }

        @Override
        public void onSuccess() {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (merging) {
                        AppServices2.getUserCenter().refreshFacebookUser(Analytics.getFacebook().getAccessToken(), callback);
                    } else {
                        AppServices2.getUserCenter().attachFacebookAccount(Analytics.getFacebook().getAccessToken(), callback);
                    }
                }
            });
        }
    }

    /**
     * The flag is cleared before forwarding, so the same stored result is not passed to the SDK
     * twice.
     */
    public void handleActivityResult() {
        hasPendingResult = false;
        Analytics.getFacebook().onActivityResult(requestCode, resultCode, resultData);
    }

    public boolean isFacebookLinked() {
        return Analytics.getFacebook().isLoggedIn();
    }

    public boolean isGoogleLinked() {
        return WFApplication.getInstance().getGooglePlusHelper().isConnected();
    }

    /**
     * A non-cancelable dialog blocks input during logout. Both outcomes refresh the buttons and
     * dismiss it. Only success logs the event and clears the requested cogs version.
     */
    public void logOutOfFacebook() {
        String progressMessage = getStringRes(R.string.facebook_logging_out);
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserAccountSettingsFragment_LoggingOut.ordinal(),
                progressMessage));

        AppServices2.getUserCenter().logoutFacebook(new ResultCallback<Void>() {
            @Override
            public void onComplete(Void result) {
                Analytics.getTracker().logEvent("flows", "account_settings", "fb_connect", "logout", null, "1", null);
                AppServices2.getUserCenter().clearCogsVersionRequested();
                finishLogout();
            }

            @Override
            public void onError(ServiceErrorCode errorCode, String message) {
                finishLogout();
            }

            private void finishLogout() {
                updateFacebookButtons();
                dismissDialog(DialogKey.UserAccountSettingsFragment_LoggingOut.ordinal());
            }
        });
    }

    /**
     * This makes no network call. It clears user center session state, and the buttons then follow
     * whatever isGoogleLinked reports.
     */
    public void logOutOfGoogle() {
        AppServices2.getUserCenter().clearSessionState();
        updateGoogleButtons();
    }

    /**
     * The result is stored rather than handled immediately. onResume forwards it once this
     * fragment is active again.
     */
    public void setPendingResult(int requestCode, int resultCode, Intent resultData) {
        hasPendingResult = true;
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /**
     * Exactly one of the two Facebook buttons is visible. This needs onCreateView to have assigned
     * the button fields.
     */
    public void updateFacebookButtons() {
        if (!isFacebookLinked()) {
            facebookLoginButton.setVisibility(View.VISIBLE);
            facebookLogoutButton.setVisibility(View.GONE);
        } else {
            facebookLoginButton.setVisibility(View.GONE);
            facebookLogoutButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateGoogleButtons() {
        // For a non-Google app SKU both Google buttons are hidden. Otherwise exactly one is
        // visible, chosen by the connection state.
        if (!WFApplication.getAppSkuFor(getContext()).isGoogle()) {
            googleLogoutButton.setVisibility(View.GONE);
            googleLoginButton.setVisibility(View.GONE);
        } else if (!isGoogleLinked()) {
            googleLoginButton.setVisibility(View.VISIBLE);
            googleLogoutButton.setVisibility(View.GONE);
        } else {
            googleLoginButton.setVisibility(View.GONE);
            googleLogoutButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.user_account_settings, container, false);

        Button accountSettingsSaveButton = (Button) rootView.findViewById(R.id.user_account_settings_save);
        accountSettingsSaveButton.setOnClickListener(this);

        facebookLoginButton = (Button) rootView.findViewById(R.id.user_account_settings_facebook_login);
        facebookLogoutButton = (Button) rootView.findViewById(R.id.user_account_settings_facebook_logout);
        facebookLoginButton.setOnClickListener(this);
        facebookLogoutButton.setOnClickListener(this);

        // Buttons reflect the link state known before the user refresh. populateFields updates
        // them again after loading.
        updateFacebookButtons();

        googleLoginButton = (Button) rootView.findViewById(R.id.user_account_settings_google_login);
        googleLogoutButton = (Button) rootView.findViewById(R.id.user_account_settings_google_logout);
        googleLoginButton.setOnClickListener(this);
        googleLogoutButton.setOnClickListener(this);

        updateGoogleButtons();

        emailField = (EditText) rootView.findViewById(R.id.user_account_settings_section_account_settings_email);
        usernameField = (EditText) rootView.findViewById(R.id.user_account_settings_section_account_settings_username);
        phoneField = (EditText) rootView.findViewById(R.id.user_account_settings_section_account_settings_phone);
        passwordField = (EditText) rootView.findViewById(R.id.user_account_settings_section_password_password);
        passwordConfirmField = (EditText) rootView.findViewById(R.id.user_account_settings_section_password_password_confirm);

        // Taps on the layout background reach onClick and hide the keyboard.
        rootView.findViewById(R.id.user_account_settings).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The stored activity result is handled before loading, so the Facebook SDK gets it on the
        // first resume after it arrives.
        if (hasPendingResult) {
            handleActivityResult();
        }
        // Loading is posted to the UI thread. The loadRequested guard in loadAccountSettings means
        // only the first resume loads, and later resumes just refresh the Google buttons.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAccountSettings();
            }
        });
        updateGoogleButtons();
    }

    public boolean loadRequested;
    public boolean loadingDismissed;
    public long loadStartTime;

    /**
     * This runs at most once per instance because of loadRequested. It shows the loading dialog,
     * records the start time and refreshes the current user. Both callbacks do nothing if the user
     * cancelled the dialog.
     */
    public final void loadAccountSettings() {
        if (!loadRequested) {
            loadRequested = true;

            // Track entering the account settings flow
            Analytics.getTracker().logEvent("flows", "account_settings", "open", null, null, "1", null);

            final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserAccountSettingsFragment_Loading.ordinal());
            builder.setMessage(getStringRes(R.string.general_loading));
            builder.setCancelable(true);
            builder.setKeepWindowFlags(true);
            builder.setShowProgress(true);
            showDialogDefault(builder.build());

            // The response time is logged in whole seconds by integer division. For example, a
            // reply after 2900 ms logs "2".
            loadStartTime = System.currentTimeMillis();
            AppServices2.getUserCenter().refreshCurrentUser(new ResultCallback<WFUser>() {
                @Override
                public void onComplete(final WFUser result) {
                    if (!loadingDismissed) {
                        //Track server response time
                        long loadDuration = (System.currentTimeMillis() - loadStartTime) / 1000;

                        Analytics.getTracker().logEvent("server_performance_tracking", "load_account_settings_page", "time_to_respond",
                                            ContextInfo.getNetworkInfo(getContext()), ContextInfo.getDeviceInfo(getContext()), String.valueOf(loadDuration), null);

                        // Fields are filled before the dialog is dismissed, so the user never sees
                        // empty editable fields.
                        populateFields();

                        dismissDialog(DialogKey.UserAccountSettingsFragment_Loading.ordinal());
                    }
                }

                @Override
                public void onError(ServiceErrorCode errorCode, String message) {
                    if (!loadingDismissed) {
                        dismissDialog(DialogKey.UserAccountSettingsFragment_Loading.ordinal());
                        Toast.makeText(getContext(), R.string.error_message_user_account_settings_load_failed, Toast.LENGTH_LONG).show();
                        // A failed load cannot establish a baseline for unsaved-change checks, so
                        // the screen is closed after the toast.
                        closeSettings();
                    }
                }
            });
        }
    }

    /**
     * With no current user, the saved values keep their earlier contents, which are null on the
     * first load, and setText writes those into the fields.
     */
    public void populateFields() {
        updateFacebookButtons();

        updateGoogleButtons();

        WFUser user = AppServices2.getUserCenter().getCurrentUser();
        if (user != null) {
            savedPhone = user.getPhoneNumber();
            savedUsername = user.getName();
            savedEmail = user.getEmailAddress();
        }

        phoneField.setText(savedPhone);
        usernameField.setText(savedUsername);

        // A hidden email leaves the field untouched while savedEmail is still stored.
        // hasUnsavedChanges treats the hidden case separately.
        if (!AppServices2.getUserCenter().isEmailHidden()) {
            emailField.setText(savedEmail);
        }

        // Set the View(s) to editable
        emailField.setEnabled(true);
        usernameField.setEnabled(true);
        phoneField.setEnabled(true);
        passwordConfirmField.setEnabled(true);
        passwordField.setEnabled(true);
    }

    public String getEmail() {
        return emailField.getText().toString();
    }

    public String getUsername() {
        return usernameField.getText().toString();
    }

    public String getPhone() {
        return phoneField.getText().toString();
    }

    public String getPassword() {
        return passwordField.getText().toString();
    }

    public String getPasswordConfirm() {
        return passwordConfirmField.getText().toString();
    }


    /**
     * Every field is sent, including an empty password and an unvalidated phone number. The
     * server's error codes select the message shown after the saving dialog is dismissed.
     */
    public void saveAccountSettings() {
        String emailAddress = getEmail();
        final String password = getPassword();
        String confirmPassword = getPasswordConfirm();
        String phoneNumber = getPhone();
        String username = getUsername();

        if (validateForm(username, emailAddress, password, confirmPassword)) {
            showSavingDialog();
            AppServices2.getUserCenter().updateAccountDetails(emailAddress, username, password, phoneNumber, null, new ResultCallback<WFUser>() {

                @Override
                public void onComplete(WFUser result) {
                    // On success the saving dialog is dismissed, the settings close and the guest
                    // flag is cleared.
                    dismissDialog(DialogKey.UserAccountSettingsFragment_Saving.ordinal());
                    closeSettings();
                    AppServices2.getUserCenter().setGuestFlag(false);
                }

                @Override
                public void onError(ServiceErrorCode errorCode, String message) {
                    dismissDialog(DialogKey.UserAccountSettingsFragment_Saving.ordinal());
                    if (errorCode == ServiceErrorCode.ValidationError) {
                        showErrorDialog(
                                getStringRes(R.string.error_message_general_title),
                                getStringRes(R.string.error_message_user_account_settings_save_validation_error_message));
                    } else if (errorCode == ServiceErrorCode.PasswordNotSet) {
                        showErrorDialog(getStringRes(R.string.error_message_general_title),
                                getStringRes(R.string.error_message_user_change_email_password_empty));
                    } else if (errorCode == ServiceErrorCode.UsernameAlreadyExists) {
                        showErrorDialog(getStringRes(R.string.error_message_user_create_username_taken_title),
                        		getStringRes(R.string.error_message_user_create_username_taken_message));
                    } else if (errorCode == ServiceErrorCode.InvalidPhoneNumber) {
                        showErrorDialog(getStringRes(R.string.error_message_general_title),
                                getStringRes(R.string.error_message_invalid_phone_number));
                    } else if (errorCode == ServiceErrorCode.PhoneNumberAlreadyExists) {
                        showErrorDialog(getStringRes(R.string.error_message_general_title),
                                getStringRes(R.string.error_message_phone_number_exists));
                    } else if (errorCode == ServiceErrorCode.UserEmailAlreadyExists) {
                        showErrorDialog(getStringRes(R.string.error_message_general_title), getStringRes(R.string.error_message_email_address_exists));
                    } else {
                        showErrorDialog(getStringRes(R.string.error_message_general_title),
                            getStringRes(R.string.error_message_remote_service_command_unknown_error));
                    }
                }
            });
        }
    }

    public final void hideKeyboard() {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(emailField.getWindowToken(), 0);
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns false. A username
     * is required. An email may be empty but must pass EmailValidator if present. Neither password
     * field may contain a space. The two passwords must match only when either is non-empty: "abc"
     * with "" fails, while "" with "" passes.
     */
    public final boolean validateForm(String username, String emailAddress, String password, String confirmPassword) {

        // Check if username is empty.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this.getContext(), R.string.error_message_user_account_settings_username_empty, Toast.LENGTH_LONG).show();
            return false;
        }

        // Check if email is empty, or valid
        if (emailAddress.length() > 0 && !EmailValidator.isValidEmail(emailAddress)) {
            Toast.makeText(this.getContext(), R.string.error_message_user_account_settings_email_invalid, Toast.LENGTH_LONG).show();
            return false;
        }

        // Check if password contains spaces
        if (password.contains(" ") || confirmPassword.contains(" ")) {
            Toast.makeText(this.getContext(), R.string.error_message_user_account_settings_password_contains_spaces, Toast.LENGTH_LONG).show();
            return false;
        }

        // Check if password and confirmation match
        if ((!TextUtils.isEmpty(password) || !TextUtils.isEmpty(confirmPassword)) && !confirmPassword.equals(password)) {
            Toast.makeText(this.getContext(), R.string.error_message_user_account_settings_password_dont_match, Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * A null saved value counts as "". For example, savedPhone null with an empty phone field is
     * no change. Any text in either password field counts as a change.
     */
    public boolean hasUnsavedChanges() {

        String usernameFieldStr = usernameField.getText().toString();
        String phoneFieldStr = phoneField.getText().toString();
        String emailFieldStr = emailField.getText().toString();
        String passwordFieldStr = passwordField.getText().toString();
        String passwordConfirmFieldStr = passwordConfirmField.getText().toString();

        if (!usernameFieldStr.equals((savedUsername == null) ? "" : savedUsername)) {
            return true;
        }

        if (!phoneFieldStr.equals((savedPhone == null) ? "" : savedPhone)) {
            return true;
        }

        if (!AppServices2.getUserCenter().isEmailHidden() && !emailFieldStr.equals((savedEmail == null) ? "" : savedEmail)) {
            return true;
        }

        // The email field is not filled in here, so any text counts as a change.
        if (AppServices2.getUserCenter().isEmailHidden() && !emailFieldStr.equals("")) {
            return true;
        }

        if (passwordFieldStr != null && passwordFieldStr.length() > 0) {
            return true;
        }

        if (passwordConfirmFieldStr != null && passwordConfirmFieldStr.length() > 0) {
            return true;
        }

        return false;
    }

    /**
     * The MergeRequest key is not handled here, so its yes and no clicks fall through to the base
     * class handlers.
     */
    public final void showMergeSuggestion() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.GameListFragment_MergeRequest.ordinal());
        String title = getStringRes(R.string.user_merge_suggest_title);
        String message =  getStringRes(R.string.user_merge_suggest_message);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(getStringRes(R.string.general_no));
        builder.setPositiveButton(getStringRes(R.string.general_yes));
        showDialogDefault(builder.build());
    }

    public void showErrorDialog(String title, String message) {
        // All error dialogs share one request key, so the click handlers here treat them alike.
        showDialogDefault(WFNewAlertDialogFragment.newConfirmDialog(this.getContext(), DialogKey.UserAccountSettingsFragment_Error.ordinal(), title, message));
    }

    public void showSavingDialog() {
        String progressMessage = getStringRes(R.string.user_account_settings_save_changes_saving);
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserAccountSettingsFragment_Saving.ordinal(), progressMessage));
    }

    /**
     * This returns null when there is no host, and every caller checks for that. The cast assumes
     * the host implements UserAccountSettingsListener.
     */
    public UserAccountSettingsListener getListener() {
        return (UserAccountSettingsListener) super.getMarkerHost();
    }
}
