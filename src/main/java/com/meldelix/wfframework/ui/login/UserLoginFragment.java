/*
 * Drives a login dialog that lets the user sign in with an email address, as a guest, through
 * Facebook, or through a Google sign-in followed by a choice of account to join it to. Each screen
 * is a container, and only setLoginState switches among them by posting applyLoginState to the UI
 * thread. Clicks and editor actions call start and submit methods that show the shared progress
 * dialog and call the user center with one of the callback fields. Most flows end in
 * loginCallback, which logs analytics and asks the host LoginListener to launch the app at most
 * once, or picks a follow-up screen from the error code. Fields such as busy, accountType,
 * passwordCreationMode, mergeInProgress and the pending merge and activity-result values carry
 * state from a start call to its callback or to the next onResume.
 */
package com.meldelix.wfframework.ui.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.chess.AppContext;
import com.meldelix.chess.ContextInfo;
import com.meldelix.chess.JavaScriptBridge;
import com.meldelix.chess.ServiceErrorCode;
import com.meldelix.chess.GoogleConnectionHandler;
import com.meldelix.chess.ApiError;
import com.meldelix.chess.BackgroundTask;
import com.meldelix.chess.ManagerLocator;
import com.meldelix.chess.RequestCallback;
import com.meldelix.chess.SignInListener;
import com.meldelix.chess.ThreadMode;
import com.meldelix.chess.WFApplication;
import com.meldelix.chess.Marker;
import com.meldelix.chess.ViewUtils;
import com.meldelix.chess.EmailValidator;
import com.meldelix.chess.ResultCallback;
import com.meldelix.chess.Analytics;
import com.meldelix.chess.UserCenter;
import com.meldelix.chess.AuthCallback;
import com.meldelix.chess.EmailCaptchaAnalytics;
import com.meldelix.chess.CryptoUtils;
import com.meldelix.chess.DeviceUtils;
import com.meldelix.chess.AppServices2;
import com.meldelix.chess.ServiceLocator;
import com.meldelix.chess.ActivityRegistry;
import com.meldelix.chess.ThreadUtils;
import com.meldelix.chess.DialogKey;
import com.meldelix.chess.ErrorReporter;
import com.meldelix.chess.BaseDialogFragment2;
import com.meldelix.core.util.SocialUtil;
import com.meldelix.wfframework.R;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.widget.Button;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * A single instance is the click, key, touch, editor-action and focus listener for every input and
 * button it wires up, so each handler branches on the view (by id or identity) to decide which
 * step to run.
 */
public class UserLoginFragment extends BaseDialogFragment2 implements View.OnKeyListener, View.OnTouchListener, TextView.OnEditorActionListener, View.OnClickListener, View.OnFocusChangeListener {

    public static final String TAG = UserLoginFragment.class.getSimpleName();

    public ViewGroup layoutContainer;
    public ViewGroup contentContainer;
    /**
     * Gets the touch listener that hides the keyboard and the global layout listener that detects
     * the keyboard opening, and its window token is what hideKeyboard uses to dismiss the soft
     * input.
     */
    public ScrollView scrollView;

    public ViewGroup optionsContainer;
    public Button guestButton;
    public Button gwfLoginButton;
    public Button googlePlusButton;
    public Button facebookButton;
    /**
     * The first-screen email field; its text, read through getEmailText, feeds the email login,
     * the password and details screen titles, account registration, passwordless registration and
     * the captcha intent.
     */
    public EditText gwfEmailInput;

    public ViewGroup passwordContainer;
    public TextView passwordTitleFirstLine;
    public TextView passwordTitleSecondLine;
    /**
     * Password typed on the PASSWORD_GWF screen; submitGwfPassword reads it and
     * cancelPasswordEntry empties it so a later prompt opens with the keyboard again.
     */
    public EditText createPasswordInput;

    public ViewGroup detailsContainer;
    public TextView detailsFirstLine;
    public TextView detailsSecondLine;
    /**
     * The two icons show valid or invalid artwork through setValidity, updated when a details
     * field loses focus, in validateDetails and after the server rejects a username as taken.
     */
    public ImageView usernameValidIcon;
    public ImageView passwordValidIcon;
    public EditText usernameInput;
    public EditText passwordInput;

    public ViewGroup troubleContainer;

    public ViewGroup googleSelectContainer;
    public Button newAccountButton;
    public Button googleFacebookButton;
    public Button googleGwfEmailButton;
    public EditText googleEmailInput;

    public ViewGroup googlePasswordContainer;
    public TextView googleEmailText;
    public EditText googlePasswordInput;
    public Button googleCancelButton;
    public Button googleOkayButton;

    /**
     * Re-entry guard for startFacebookLogin, startGwfLogin and startGuestLogin, so a second tap
     * while a request is out does nothing. It is cleared by loginCallback on success or error, by
     * the Facebook failure and cancel paths, and when the email fails validation.
     */
    public boolean busy;
    /**
     * Makes launchApplication call requestLaunchApplication at most once per fragment instance,
     * even when several success paths or a later onResume reach it.
     */
    public boolean launched;
    /**
     * Set by setMergeResult and consumed by resumePendingMerge on the next onResume; mergeOption
     * -1 means a merge login with mergeEmail and mergePassword, 0 means a Facebook login, and any
     * other value logs Facebook out.
     */
    public boolean pendingMerge;
    public int mergeOption = -1;
    public String mergeEmail;
    public String mergePassword;
    /**
     * setActivityResult stores the request, result and data here instead of acting at once;
     * resumeActivityResult hands them to the Facebook helper on the next onResume. Both codes stay
     * -1 until a result is stored.
     */
    public boolean pendingActivityResult;
    public int resultCode = -1;
    public int requestCode = -1;
    public Intent resultData;
    /**
     * Read from integer resources in onCreate, before any view exists; isUsernameValid,
     * isPasswordLongEnough, getUsernameErrorRes and the short-password message depend on them.
     */
    public int usernameMinLength;
    public int usernameMaxLength;
    public int passwordMinLength;
    /**
     * Taken from the "USER_DEAUTHORIZED" argument in onCreateView; checkNetworkAndLaunch shows the
     * deauthorized dialog once and then clears it, so later resumes do not show it again.
     */
    public boolean deauthorizedNotice;
    /**
     * Y of the last ACTION_DOWN; onTouch hides the keyboard only when the matching ACTION_UP has
     * the same Y, so a scroll drag leaves the keyboard open.
     */
    public float lastTouchY;
    /**
     * Usernames the server answered with UsernameAlreadyExists. isUsernameTaken checks this list,
     * so retrying the same name fails local validation without another request; a repeated name
     * may be stored twice, which does not change contains.
     */
    public final List<String> knownUsernames = new ArrayList<>();


    /**
     * Last measured scroll view height in portrait; -1 means no height recorded yet or the window
     * was last seen in landscape.
     */
    public int keyboardHeight = -1;
    /**
     * Account creation waiting on a solved captcha; onCaptchaResult runs and clears it, and
     * onDestroy drops it so a result arriving after destruction creates nothing.
     */
    public Runnable pendingCaptchaAction;

    /*
        Google connection related properties
     */
    public boolean mergeInProgress;
    /**
     * compareAndSet in startGooglePlusLogin turns the check and the set into one step, so only one
     * Google sign-in runs at a time; both googleSignInListener outcomes set it back to false.
     */
    public AtomicBoolean googleConnecting = new AtomicBoolean();

    public boolean troubleRequested;

    // Set once the direct Facebook login flow has reached the server lookup
    public boolean facebookFlowStarted;

    // True when the password screen asks to create a password rather than retry one
    public boolean passwordCreationMode = true;

    /*
        How the user is trying to login/register/merge
     */
    public enum AccountType { ACCOUNT_NEW, ACCOUNT_EXISTING, ACCOUNT_MERGING }
    /**
     * Chosen at the start of each flow and changed by some server answers; getAccountTypeName
     * turns it into the analytics label. For example startGwfLogin sets ACCOUNT_EXISTING, a
     * UserNotFound answer switches it to ACCOUNT_NEW, and the finishing event then reports
     * "new_account".
     */
    public AccountType accountType = AccountType.ACCOUNT_NEW;

    /*
        Finite view states. All containers for views correspond with these. All state transitions
        should happen by calls to setLoginState().
     */
    public enum LoginState { OPTIONS, PASSWORD_GWF, DETAILS_GWF, GOOGLE_SELECT, GOOGLE_GWF_PASSWORD, HIDE_ALL }
    /**
     * Starts at HIDE_ALL so checkNetworkAndLaunch shows OPTIONS only on the first pass.
     * setLoginState writes it at once while the views follow later on the UI thread, so
     * allowsStateLoss reads the requested screen even before it is drawn.
     */
    public LoginState loginState = LoginState.HIDE_ALL;

    /*
        Extra configuration for the UserLoginFragment
     */
    public UserLoginConfiguration configuration = new UserLoginConfiguration();

    /*
        Optional parameters for our configuration
     */
    public static class UserLoginConfiguration implements Parcelable {
        /*
            Each launch mode corresponds with a possible navigation within the app.
         */
        public static enum LaunchMode {
            /*
                When the user is ready to browse through the game list, this is the mode to select.
             */
            GAME_LIST,

            /*
                When the user has not yet completed the FTUE, this is the mode to select.
             */
            FTUE;
        }

        /**
         * Chosen once at construction; the only other way it is set is the Parcel constructor
         * below.
         */
        public final LaunchMode launchMode;

        /**
         * Rebuilds the mode from the ordinal that writeToParcel stored, so the order of the
         * LaunchMode constants must not change between writing and reading. FTUE is stored as 1
         * and read back as values()[1]; a bundle lacking the key yields getInt's default 0, which
         * is GAME_LIST.
         */
        public UserLoginConfiguration(Parcel in) {
            Bundle bundle = in.readBundle();
            launchMode = LaunchMode.values()[bundle.getInt("mLaunchConfiguration")];
        }

        /*
            Default configuration launches the game list
         */
        public UserLoginConfiguration() {
            launchMode = LaunchMode.GAME_LIST;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the Parcelable contract's flag value is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The ordinal is wrapped in a Bundle under the same key the Parcel constructor reads;
            // renaming the key on one side only makes the reader fall back to ordinal 0.
            Bundle bundle = new Bundle();
            bundle.putInt("mLaunchConfiguration", launchMode.ordinal());
            dest.writeBundle(bundle);
        }

        /**
         * Parcelable contract object the framework uses to rebuild the configuration, as when
         * getConfiguration reads it back with getParcelable.
         */
        public final static Creator<UserLoginConfiguration> CREATOR = new Creator<UserLoginConfiguration>() {
            @Override
            public UserLoginConfiguration createFromParcel(Parcel source) {
                return new UserLoginConfiguration(source);
            }

            @Override
            public UserLoginConfiguration[] newArray(int size) {
                return new UserLoginConfiguration[size];
            }
        };
    }

    /**
     * Each call replaces the field with the "configuration" argument when the fragment was given
     * one, otherwise returns the default GAME_LIST configuration.
     */
    public UserLoginConfiguration getConfiguration() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("configuration")) {
                configuration = arguments.getParcelable("configuration");
            }
        }
        return configuration;
    }

    /**
     * Used after the Facebook logout in the merge error path so the options screen appears once
     * logout completes; a logout error is ignored and leaves the current screen as it is.
     */
    public final ResultCallback<Void> returnToOptionsCallback = new ResultCallback<Void>() {

        @Override
        public void onComplete(Void aVoid) {
            setLoginState(LoginState.OPTIONS);
        }

        @Override
        public void onError(ServiceErrorCode serviceErrorCode, String s) {

        }
    };

    /*
        Callback for non-google login attempts.
     */
    public final ResultCallback<WFUser> loginCallback = new ResultCallback<WFUser>() {

        // A null user is treated as an unknown error and routed through onError. Otherwise the
        // analytics alias and device event are sent, busy is released, the flow events are logged,
        // and launchApplication hands control to the host.
        @Override
        public void onComplete(WFUser wfUser) {

            // Single sign-on is suppressed before the error path so the next Facebook attempt does
            // not reuse the same sign-on route.
            if (wfUser == null) {
                Analytics.getFacebookManager().setSuppressSso(true);
                /*
                 * There was an unknown error. Show the user an error and stop trying to log in.
                 */
                onError(ServiceErrorCode.UnexpectedFailure, getStringRes(R.string.error_message_remote_service_command_unknown_error));
                return;
            }

            // After successfully logging in, update this account's alias
            if ( wfUser.hasValidFacebookId() && Analytics.getFacebook().isLoggedIn() ) {
                // The alias is keyed by the Facebook id only when the user has one and a Facebook
                // session is open; otherwise the numeric user id under the gwf network name is
                // used.
                Analytics.getTracker().updateAlias(wfUser.getFacebookId(), SocialUtil.SNID.Facebook.toString(),"0", "0", true);
            }
            else {
                Analytics.getTracker().updateAlias(Long.toString(wfUser.getUserId()), SocialUtil.SNID.GamesWithFriends.toString(),"0", "0", true);
            }

            // Send "device_start" event.
            String sessionId = Analytics.getSettings().getSessionKey();
            String deviceId = DeviceUtils.getInstanceId(getContext());
            // Reports a "device_start" event for the signed-in user, paired with the
            // "device_login" event that onCreate sends under the tracker's earlier user id.
            Analytics.getTracker().trackDeviceEvent(
                    String.valueOf(wfUser.getUserId()),
                    "device_start",
                    sessionId,
                    Build.VERSION.RELEASE,
                    Build.MODEL,
                    deviceId,
                    false
            );
            // Released before launching so that a flow run again on this fragment, for example
            // after the host declines to leave, is not blocked by the guard.
            busy = false;

            // track fb connect login success before generic login success
            if (facebookFlowStarted) {
                // facebookFlowStarted is set only in loginWithFacebookSession, so these three
                // Facebook events appear only after a direct Facebook login reached the server
                // lookup; other logins log the single gwf_login finish event with the account type
                // label.
                Analytics.getTracker().logEvent("flows", "login_screen", "fb_connect", "login_finished", null, "1", null);
                Analytics.getTracker().logEvent("flows", "fb_connect", "login_screen", "login_finished", getAccountTypeName(), "1", null);
                Analytics.getTracker().logEvent("flows", "fb_connect", "login_screen", "login_finished", null, "1", null);
            }
            else {
                Analytics.getTracker().logFlowEvent("flows", "login_screen", "gwf_login", "login_finished", getAccountTypeName(), "1", null, true);
            }

            // For pre-auth users, log the variant of each pre-auth experiment
            if (!TextUtils.isEmpty(AppServices2.getPreferences().getPreAuthId())) {
                // Runs only for pre-auth users; each non-empty experiment name is logged with the
                // variant number WFAppConfig assigns to it.
                for (String experimentName : WFAppConfig.PRE_AUTH_EXPERIMENT_NAMES) {
                    if (!TextUtils.isEmpty(experimentName)) {
                        int variation = WFAppConfig.getVariantForExperiment(experimentName);
                        Analytics.getTracker().logEvent("exp", "pre_auth", experimentName, null, null, Integer.toString(variation), null);
                    }
                }
            }

            launchApplication();
        }

        // Releases busy, then picks the handling by whether a merge login was under way; in every
        // branch the shared progress dialog is dismissed at the end.
        @Override
        public void onError(ServiceErrorCode code, String message) {

            busy = false;

            // Merge mode is cleared on the first error, so a later failure in an ordinary login
            // uses the branch below instead.
            if (mergeInProgress) {
                mergeInProgress = false;

                switch (code) {
                    // The merge target did not exist: the flow falls back to a new account and
                    // tells the user the sync failed.
                    case UserNotFound:
                        accountType = AccountType.ACCOUNT_NEW;

                        showErrorAlert(getStringRes(R.string.error_message_gwf_sync_failed_title),
                                            getStringRes(R.string.error_message_gwf_sync_failed_message));

                        break;

                    // The Facebook account already belongs to another user; when a Facebook
                    // session is open it is logged out first, and returnToOptionsCallback then
                    // shows the options.
                    case FacebookAlreadyAttached:
                        accountType = AccountType.ACCOUNT_NEW;

                        showErrorAlert(getStringRes(R.string.error_message_gwf_sync_failed_title), message);

                        /*
                            If Facebook is logged in, log the user out
                            because we can't sync their FB account.
                        */
                        if (Analytics.getFacebook().isLoggedIn()) {
                            AppServices2.getUserCenter().logoutFacebook(returnToOptionsCallback);
                        }

                        else {
                            setLoginState(LoginState.OPTIONS);
                        }

                        break;
                    default:
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        break;
                }
            }

            else {

                switch (code) {
                    // An unknown email starts account creation, either at once in passwordless
                    // mode or through the details screen where the user picks a username and
                    // password.
                    case UserNotFound:
                        accountType = AccountType.ACCOUNT_NEW;

                        /*
                         * In passwordless mode, register right away with the email and the
                         * device id instead of showing the username entry screen.
                         */
                        if(WFApplication.getInstance().isPasswordlessLogin()) {
                            // Passwordless registration passes an empty username and the device
                            // instance id in the third position, where startAccountCreation passes
                            // the password. Success goes through loginCallback's completion; an
                            // error only shows a toast.
                            AppServices2.getUserCenter().registerUser(getEmailText(), "", DeviceUtils.getInstanceId(getContext()), new ResultCallback<WFUser>() {

                                @Override
                                public void onComplete(WFUser wfUser) {
                                    UserLoginFragment.this.loginCallback.onComplete(wfUser);
                                }

                                @Override
                                public void onError(ServiceErrorCode serviceErrorCode, String s) {
                                    Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            showCreateDetails();
                        }
                        break;

                    // The prompt is drawn before passwordCreationMode becomes false, so its title
                    // uses the earlier mode. After startGwfLogin sends an empty password with the
                    // mode true, the first prompt asks to create a password and later prompts show
                    // the incorrect-password text.
                    case IncorrectPassword:
                        showPasswordPrompt();
                        passwordCreationMode = false;
                        break;

                    case UnactivatedAccount:
                        showAccountNotActivated();
                        break;

                    case PasswordNotSet:
                        // The dialog id lets onPositiveClicked recognise this dialog and forward
                        // its OK to notifyPasswordNotSet, which asks the host for help.
                        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_PasswordNotSet.ordinal());
                        builder.setTitle(getStringRes(R.string.error_message_user_login_password_not_set_title));
                        builder.setMessage(getStringRes(R.string.error_message_user_login_password_not_set_message));
                        builder.setPositiveButton(getStringRes(R.string.general_ok));
                        final WFNewAlertDialogFragment errorDialog = builder.build();
                        showDialogDefault(errorDialog);
                        break;

                    default:
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        break;
                }
            }

            // Runs after every branch, including the passwordless registration whose own callback
            // is still pending.
            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
        }
    };

    /*
        Callback for gwf register callback
     */
    public final ResultCallback<WFUser> createAccountCallback = new ResultCallback<WFUser>() {

        // Unlike loginCallback there is no null check here, so a successful registration must
        // deliver a user. The alias uses the new user id, the flow event carries the account type
        // label, and the progress dialog closes before launching.
        @Override
        public void onComplete(WFUser wfUser) {
            /*
                Update the device alias for the new account.
             */
            Analytics.getTracker().updateAlias(Long.toString(wfUser.getUserId()), SocialUtil.SNID.GamesWithFriends.toString(),"0", "0", true);
            Analytics.getTracker().logFlowEvent("flows", "login_screen", "gwf_login", "login_finished", getAccountTypeName(), "1", null, true);
            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
            launchApplication();
        }

        // The progress dialog is dismissed first so each error dialog or toast appears over the
        // details screen the user can edit.
        @Override
        public void onError(ServiceErrorCode code, String message) {
            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
            switch (code) {
                // The rejected name is recorded so isUsernameTaken catches it locally, and the
                // username icon is switched to invalid.
                case UsernameAlreadyExists:
                    showUsernameTakenDialog();
                    setValidity(usernameValidIcon, false);
                    recordUsername();
                    break;

                case UsernameTooLong:
                    showUsernameLengthDialog();
                    break;

                default:
                    Toast.makeText(getContext(), R.string.error_message_remote_service_command_unknown_error, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /*
        Callback for direct Facebook login (on Login screen)
     */
    public final AuthCallback facebookLoginCallback = new AuthCallback() {

        // Dialogs must be shown on the UI thread, so the loading dialog is posted there.
        @Override
        public void onAuthStarted() {
            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }

        // Server lookup of the Facebook user runs from the UI thread, where the search request is
        // started.
        @Override
        public void onSuccess() {
            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loginWithFacebookSession();
                }
            });
        }

        // fallbackFacebookFailure posts its own UI work, so it is called directly; busy is
        // released so the user can pick another option.
        @Override
        public void onFailure() {
            fallbackFacebookFailure();
            busy = false;
        }

        // Only the progress dialog is closed; the screen stays on the options the user started
        // from.
        @Override
        public void onCancel() {
            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    dismissProgress();
                }
            });
            busy = false;
        }

        // Uses the shared Progress dialog key, so any later dismissDialog with that key, from
        // whichever flow, closes it.
        private void showLoadingDialog() {
            Context context = getContext();
            String stringRes = getStringRes(R.string.general_loading);
            final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(context, DialogKey.UserLoginFragment_Progress.ordinal(), stringRes);
            showDialogDefault(newNonCancelableMessageDialog);
        }

        private void dismissProgress() {
            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
        }

        // Marks the flow as a Facebook login and the account as Facebook-linked, then asks the
        // server for a user with the session's Facebook id. A found user is logged in as an
        // existing account through loginCallback.
        private void loginWithFacebookSession() {
            facebookFlowStarted = true;
            AppServices2.getPreferences().setFacebookLinked(true);
            AppServices2.getUserCenter().searchFacebookUser(Analytics.getFacebook().getCurrentUser().getFacebookId(), new ResultCallback<WFUser>() {

                @Override
                public void onComplete(WFUser wfUser) {
                    accountType = AccountType.ACCOUNT_EXISTING;
                    AppServices2.getUserCenter().loginWithFacebookUser(Analytics.getFacebook().getAccessToken(), loginCallback, wfUser);
                }

                @Override
                public void onError(ServiceErrorCode serviceErrorCode, String s) {
                    switch (serviceErrorCode) {
                        // No server user has this Facebook id, so the host is asked to offer a
                        // merge; busy is left set on this path.
                        case FacebookUserNotFound:
                            requestMergeAccount();
                            break;

                        default:
                            // Locale.US keeps the logged reason independent of the device
                            // language.
                            String reason = String.format(Locale.US, "Facebook login failed. Reason : %s", serviceErrorCode.name());
                            ErrorReporter.getInstance().log(reason);
                            fallbackFacebookFailure();
                            busy = false;
                            break;
                    }
                }
            });
        }
    };

    /**
     * On focus change, fill the email field with the first Google account
     * on the device whose name is an email address. If none exists, do nothing.
     */
    public View.OnFocusChangeListener emailAutoFillListener = new View.OnFocusChangeListener() {
        // The listener removes itself from gwfEmailInput before doing anything, so it runs once
        // whether focus was gained or lost.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            /*
             * Only autofill once; stop listening immediately.
             */
            gwfEmailInput.setOnFocusChangeListener(null);

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String lastEmail = null;

                    /*
                     * Get all Google accounts installed on the device.
                     */
                    final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                    // Only accounts whose name matches Patterns.EMAIL_ADDRESS count, and the loop
                    // keeps the first one found.
                    final Account[] accounts = AccountManager.get(WFApplication.getInstance()).getAccountsByType("com.google");
                    for (Account account : accounts) {
                        if (emailPattern.matcher(account.name).matches()) {
                            /*
                             * Just get the first.
                             */
                            lastEmail = account.name;
                            break;
                        }
                    }

                    // selectAll leaves the suggestion selected, so the first keystroke replaces
                    // it.
                    if (!TextUtils.isEmpty(lastEmail)) {
                        /*
                         * We have a valid email address. Autofill it.
                         */
                        gwfEmailInput.setText(lastEmail);
                        gwfEmailInput.selectAll();
                    }
                }
            });
        }
    };

    public final GoogleConnectionHandler.ConnectionListener extraListener = new GoogleConnectionHandler.ConnectionListener() {
    };

    /*
        Secondary flow to allow authorization with Facebook while connecting
        to a Google Plus user.
     */
    public final AuthCallback secondAuthFacebookCallback = new AuthCallback() {

        /**
            Show progress indicator
        */
        @Override
        public void onAuthStarted() {
            // Shown directly, with the activity as context, and left open until a later dismiss of
            // the Progress key by the cancel, failure or login paths.
            showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                    getActivity(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading)));
        }

        /**
            Handles cancelation of the facebook auth prompt
         */
        @Override
        public void onCancel() {
            // A cancelled Facebook prompt is logged as "cancelled" and only the progress dialog
            // closes, leaving the Google account choice screen in place.
            Analytics.getTracker().logEvent("flows", "second_auth_screen", "fb_connect", "login_failed", "cancelled", "1", null);
            logDebug("under google auth, user cancelled facebook connect");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressOnCancel();
                }
            });
        }

        /**
            Handles failure of facebook login
         */
        @Override
        public void onFailure() {
            Analytics.getTracker().logEvent("flows", "second_auth_screen", "fb_connect", "login_failed", "error", "1", null);
            logDebug("under google auth, user failed to connect to facebook");
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressOnFailure();
                }
            });
        }

        /**
            Handles successful login
         */
        @Override
        public void onSuccess() {
            // The progress dialog from onAuthStarted stays up; attemptFacebookGwfLogin or its
            // error path decides what happens next.
            logDebug("under google auth, user successfully connected to facebook");
            AppServices2.getPreferences().setFacebookLinked(true);
            attemptFacebookGwfLogin();
        }

        private void dismissProgressOnCancel() {
            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
        }

        private void dismissProgressOnFailure() {
            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
        }
    };


    /*
        Google sign-in from the options. Both outcomes clear the connecting flag. Once signed in,
        the user picks the account to join the Google account to (new, Facebook or email).
     */
    public final SignInListener googleSignInListener = new SignInListener() {

        // Clearing the flag lets a later sign-in attempt start; the user then chooses a new
        // account, Facebook or an email account on the GOOGLE_SELECT screen.
        @Override
        public void onSignedIn() {
            Analytics.getTracker().logEvent("flows", "login_screen", "google_login", "login_finished", null, "1", null);
            logDebug("successfully connected to google");
            googleConnecting.set(false);
            setLoginState(LoginState.GOOGLE_SELECT);
        }

        // The failure label is "cancelled" when the error is 0 and "error" otherwise, with the
        // code as the logged value. The screen change is posted and skipped if the fragment was
        // detached meanwhile.
        @Override
        public void onSignInFailed(int error) {
            // 217777 is an automatic sign-in failing, not tracked as a failure
            if (error != 217777) {
                Analytics.getTracker().logEvent("flows", "login_screen", "google_login", "login_failed", error == 0 ? "cancelled" : "error", String.valueOf(error), null);
            }
            googleConnecting.set(false);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("failed to connect to google, returning to options");
                    if (getActivity() != null && isAdded()) {
                        dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
                        setLoginState(LoginState.OPTIONS);
                    }
                }
            });
        }
    };

    /*
        Secondary flow to allow authorization with existing Gwf accounts
        using an email/pw combo.
     */
    public final ResultCallback<WFUser> gwfConnectCallback = new ResultCallback<WFUser>() {

        // wfUser is final so the nested callbacks can pass it on. Both attachGooglePlus outcomes
        // are posted to the UI thread before touching views or launching.
        @Override
        public void onComplete(final WFUser wfUser) {
            // An email account that has no Google id yet gets the signed-in Google account linked
            // before the app opens, as the Facebook second-auth does; a failed link undoes the login.
            if (wfUser.getGoogleId() != null) {
                loginCallback.onComplete(wfUser);
                return;
            }
            WFApplication.getInstance().getOptionalProvider();

            ManagerLocator.getUserManager().attachGooglePlus(new ResultCallback<Void>() {
                @Override
                public void onComplete(Void result) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loginCallback.onComplete(wfUser);
                        }
                    });
                }

                @Override
                public void onError(ServiceErrorCode code, String message) {
                    // Shows an unknown error and runs resetLoginFlow, which signs the user out and
                    // clears the input fields, so the login just made does not stay active.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logDebug("could not fetch google user id, resetting login state");
                            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_Error.ordinal());
                            builder.setMessage(getStringRes(R.string.error_message_remote_service_command_unknown_error));
                            builder.setPositiveButton(getStringRes(android.R.string.ok));
                            showDialogDefault(builder.build());
                            Analytics.getTracker().logEvent("flows", "second_auth_screen", "gwf_login", "login_failed", "error", "1", null);
                            resetLoginFlow();
                        }
                    });
                }
            });
        }

        // The message names the email typed on the Google email screen. The password field is
        // emptied and the GOOGLE_GWF_PASSWORD screen is shown again so the user can retry.
        @Override
        public void onError(ServiceErrorCode errorCode, String message) {
            logDebug("failed to connect to gwf account: " + errorCode + " - " + message);
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_Error.ordinal());
            builder.setTitle(getString(R.string.error_message_user_login_password_incorrect_title));

            builder.setMessage(getFormattedString(R.string.error_message_user_login_password_incorrect_message, googleEmailInput.getText().toString()));

            builder.setPositiveButton(getStringRes(android.R.string.ok));
            showDialogDefault(builder.build());
            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
            googlePasswordInput.setText("");
            setLoginState(LoginState.GOOGLE_GWF_PASSWORD);
            Analytics.getTracker().logEvent("flows", "second_auth_screen", "gwf_login", "login_failed", "error", "1", null);
        }
    };

    /**
     * In landscape (height below width) the recorded height is reset to -1 and nothing scrolls. In
     * portrait, a layout after the scroll view shrank from, say, 1600 to 900 pixels gives a drop
     * of 700, above 100, so the form is scrolled into view; the first layout only records the
     * height.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {

            // Layout passes can still arrive after the fragment left its activity; the window is
            // unavailable then.
            if (getActivity() == null) {
                return;
            }

            final View rootView = getActivity().getWindow().getDecorView();

            if (rootView.getHeight() < rootView.getWidth()) {
                keyboardHeight = -1;
                return;
            }

            int newHeight = scrollView.getHeight();

            /*
             * keyboardHeight is -1 until a height has been recorded. A drop of more than
             * 100 pixels since the last layout means the keyboard was shown.
             */
            if (keyboardHeight != -1 && keyboardHeight - newHeight > 100) {
                scheduleScrollToContainer();
            }

            keyboardHeight = newHeight;
        }
    };

    /**
     * Inflates the overridable layout, looks up every container and input, and wires them to this
     * fragment. It leaves loginState at HIDE_ALL; onResume, through checkNetworkAndLaunch, chooses
     * the first visible screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(getLayoutId(), container, false);
        // The application context is used only to format the legal product line.
        final Context context = WFApplication.getInstance();

        if( getArguments() != null) {
            deauthorizedNotice = getArguments().getBoolean("USER_DEAUTHORIZED", false);
        }

        /*
          top most level container
         */
        layoutContainer = (ViewGroup) view.findViewById(R.id.layout_container);

        /*
            container that holds top level forms
         */
        contentContainer = (ViewGroup) view.findViewById(R.id.user_login_content);
        // Both touch registrations go to onTouch, which returns false, so scrolling and child
        // clicks keep working while a plain tap hides the keyboard.
        contentContainer.setOnTouchListener(this);

        scrollView = (ScrollView) view.findViewById(R.id.user_login_scroll);
        scrollView.setOnTouchListener(this);
        // Lets keyboardLayoutListener see each height change of the scroll view, which is how the
        // keyboard opening is detected.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        /*
          select view
         */
        optionsContainer = (ViewGroup) contentContainer.findViewById(R.id.user_login_select);
        optionsContainer.setOnClickListener(this);
        guestButton = (Button) optionsContainer.findViewById(R.id.user_login_select_guest_mode);
        guestButton.setOnClickListener(this);
        gwfLoginButton = (Button) optionsContainer.findViewById(R.id.user_login_select_gwf_login);
        gwfLoginButton.setOnClickListener(this);
        // Starts disabled because the email field is empty; the dimming below and the
        // ButtonToggleWatcher keep the enabled state and alpha in step with the field's text.
        gwfLoginButton.setEnabled(false);

        gwfLoginButton.setTextSizeBestFitOptions(gwfLoginButton, gwfLoginButton.getTextSize(), true, false);

        facebookButton = (Button) optionsContainer.findViewById(R.id.user_login_select_facebook);
        facebookButton.setOnClickListener(this);
        facebookButton.setTextSizeBestFitOptions(facebookButton, facebookButton.getTextSize(), true, false);

        googlePlusButton = (Button) optionsContainer.findViewById(R.id.user_login_select_google_plus);
        googlePlusButton.setOnClickListener(this);
        googlePlusButton.setTextSizeBestFitOptions(googlePlusButton, googlePlusButton.getTextSize(), true, false);

        // The Google button is shown only for installs from the Google store, as reported by
        // AppContext.
        if (!AppContext.getInstallSource(getContext()).isGoogle()) {
            googlePlusButton.setVisibility(View.GONE);
        }

        /*
          google existing account view
         */
        googleSelectContainer = (ViewGroup) contentContainer.findViewById(R.id.user_google_select);
        newAccountButton = (Button) googleSelectContainer.findViewById(R.id.user_google_select_new_account);
        newAccountButton.setOnClickListener(this);
        googleFacebookButton = (Button) googleSelectContainer.findViewById(R.id.user_google_select_facebook);
        googleFacebookButton.setOnClickListener(this);
        googleFacebookButton.setTextSizeBestFitOptions(googleFacebookButton, googleFacebookButton.getTextSize(), true, false);
        googleGwfEmailButton = (Button) googleSelectContainer.findViewById(R.id.user_google_select_gwf_email_button);
        googleGwfEmailButton.setOnClickListener(this);
        googleGwfEmailButton.setTextSizeBestFitOptions(googleGwfEmailButton, googleGwfEmailButton.getTextSize(), true, false);

        /*
         * Support pressing "Next" to complete a login step.
         */
        googleEmailInput = (EditText) googleSelectContainer.findViewById(R.id.user_google_select_gwf_email_edit_text);
        // Both the editor-action and key listeners route the Done or Enter key to this fragment,
        // so the keyboard can submit a step.
        googleEmailInput.setOnEditorActionListener(this);
        googleEmailInput.setOnKeyListener(this);

        /*
          password view for google login
         */
        googlePasswordContainer = (ViewGroup) contentContainer.findViewById(R.id.user_google_gwf_password);
        googleEmailText = (TextView) googlePasswordContainer.findViewById(R.id.user_login_google_gwf_email_text);
        googlePasswordInput = (EditText) googlePasswordContainer.findViewById(R.id.user_login_google_gwf_password);
        // Done on the Google password field submits the existing-account login when the okay
        // button is enabled.
        googlePasswordInput.setOnEditorActionListener(this);
        googlePasswordInput.setOnKeyListener(this);
        googleCancelButton = (Button) googlePasswordContainer.findViewById(R.id.user_login_google_gwf_cancel);
        googleCancelButton.setOnClickListener(this);
        googleOkayButton = (Button) googlePasswordContainer.findViewById(R.id.user_login_google_gwf_okay);
        googleOkayButton.setOnClickListener(this);

        /*
         * First Screen exposes the email address field.
         */
        gwfEmailInput = (EditText) optionsContainer.findViewById(R.id.user_login_select_gwf_email);
        gwfEmailInput.setOnEditorActionListener(this);
        gwfEmailInput.setOnKeyListener(this);

        /*
          password view
         */
        passwordContainer = (ViewGroup) view.findViewById(R.id.user_password_gwf);
        // Tapping empty space in the password container reaches onClick, which only hides the
        // keyboard.
        passwordContainer.setOnClickListener(this);
        passwordTitleSecondLine = (TextView) passwordContainer.findViewById(R.id.user_login_gwf_title_second_line);
        passwordTitleFirstLine = (TextView) passwordContainer.findViewById(R.id.user_login_gwf_title_first_line);
        passwordContainer.findViewById(R.id.user_login_gwf_password_cancel).setOnClickListener(this);
        Button passwordOkay = (Button) passwordContainer.findViewById(R.id.user_login_gwf_password_ok);
        passwordOkay.setOnClickListener(this);
        passwordOkay.setTextSizeBestFitOptions(passwordOkay, passwordOkay.getTextSize(), true, false);

        /*
         * Support pressing "Next" to complete a login step.
         */
        createPasswordInput = (EditText) passwordContainer.findViewById(R.id.user_login_gwf_create_password);
        createPasswordInput.setOnEditorActionListener(this);
        createPasswordInput.setOnKeyListener(this);

        /*
          details view
         */
        detailsContainer = (ViewGroup) view.findViewById(R.id.user_details_gwf);
        detailsSecondLine = (TextView) detailsContainer.findViewById(R.id.user_login_gwf_details_title_second_line);
        detailsFirstLine = (TextView) detailsContainer.findViewById(R.id.user_login_gwf_details_title_first_line);
        usernameValidIcon = (ImageView) detailsContainer.findViewById(R.id.user_login_gwf_details_username_valid_image);
        passwordValidIcon = (ImageView) detailsContainer.findViewById(R.id.user_login_gwf_details_password_valid_image);
        usernameInput = (EditText) detailsContainer.findViewById(R.id.user_login_gwf_details_username);
        // Focus listeners validate each details field when the user leaves it, updating the
        // matching icon.
        usernameInput.setOnFocusChangeListener(this);
        passwordInput = (EditText) detailsContainer.findViewById(R.id.user_login_gwf_details_password);
        passwordInput.setOnFocusChangeListener(this);
        Button detailsOkay = (Button) detailsContainer.findViewById(R.id.user_login_gwf_details_ok);
        detailsOkay.setOnClickListener(this);
        detailsOkay.setTextSizeBestFitOptions(detailsOkay, detailsOkay.getTextSize(), true, false);
        Button detailsCancel = (Button) detailsContainer.findViewById(R.id.user_login_gwf_details_cancel);
        detailsCancel.setOnClickListener(this);
        detailsCancel.setTextSizeBestFitOptions(detailsCancel, detailsCancel.getTextSize(), true, false);

        // make the password field use the username field's font
        passwordInput.setTypeface(usernameInput.getTypeface());

        // 0.5 alpha is the same dimmed value ButtonToggleWatcher uses, so the first text change
        // that enables a button restores full alpha.
        ViewUtils.setAlpha(gwfLoginButton, 0.5f);
        gwfLoginButton.setEnabled(false);

        ViewUtils.setAlpha(googleGwfEmailButton, 0.5f);
        googleGwfEmailButton.setEnabled(false);


        /*
         * Enable the email buttons only while their email fields hold text.
         */
        gwfEmailInput.addTextChangedListener(new ButtonToggleWatcher(gwfEmailInput, gwfLoginButton));
        googleEmailInput.addTextChangedListener(new ButtonToggleWatcher(googleEmailInput, googleGwfEmailButton));

        troubleContainer = (ViewGroup) contentContainer.findViewById(R.id.user_login_trouble);
        troubleContainer.setOnClickListener(this);

        TextView legal = (TextView) view.findViewById(R.id.user_login_legal);
        WFApplication.getInstance().isQualifierTextEnabled();
        AppContext.getAppName(getContext());
        String qualifierText = ContextInfo.getQualifierText(getContext());
        getContext().getString(R.string.application_copyright);
        int skuQualifier = AppContext.getSkuQualifierId(getContext());
        // The product line is a format string filled with the qualifier text and the numeric sku
        // qualifier id.
        legal.setText(String.format(context.getString(R.string.game_list_product_info), qualifierText, skuQualifier));
        view.findViewById(R.id.user_login_copyright).setOnClickListener(this);

        // Subclasses may replace the gwf login button text; the default null leaves the layout's
        // text.
        String customGwfLoginButton = getGwfButtonText();

        if (customGwfLoginButton != null) {
            gwfLoginButton.setText(customGwfLoginButton);
        }

        Activity activity = getActivity();
        if (null != activity) {
            /*
             * Present a special dialog box if instructed to halt this Activity.
             */
            if (activity.getIntent().getBooleanExtra("currentUserCorrupted", false)) {
                showErrorAlert(getString(R.string.error_message_general_title),
                        getString(R.string.user_login_corrupted_current_user));
            } else if (activity.getIntent().getBooleanExtra("currentUserDeauthed", false)) {
                // Every way of closing this dialog resets the database and restarts the app, so
                // the user cannot continue with the deauthorized data.
                showErrorWithListener(getString(R.string.error_message_general_title),
                        getString(R.string.user_login_deauthed_current_user),
                        new WFNewAlertDialogFragment.DialogResultListener() {
                            @Override
                            public void onDialogCancelled(int i) {
                                WFApplication.getInstance().resetDatabase();
                                WFApplication.restartApp();
                            }

                            @Override
                            public void onNegativeClicked(int i, String s) {
                                WFApplication.getInstance().resetDatabase();
                                WFApplication.restartApp();
                            }

                            @Override
                            public void onNeutralClicked(int i, String s) {
                                WFApplication.getInstance().resetDatabase();
                                WFApplication.restartApp();
                            }

                            @Override
                            public void onPositiveClicked(int i, String s) {
                                WFApplication.getInstance().resetDatabase();
                                WFApplication.restartApp();
                            }
                        });
            }
        }

        //Tracking for UI elements in user-login
        Analytics.getTracker().logEvent("flows", "login_screen", "view", null, null, null, null);

        // display the terms of service and privacy policy links
        TextView tosPrivacyPolicyLinkTextView = (TextView) view.findViewById(R.id.user_login_legal_tos_pp_links);
        // Html.fromHtml turns the two generated anchors into spans, and LinkMovementMethod makes
        // them open when tapped.
        tosPrivacyPolicyLinkTextView.setText(Html.fromHtml(String.format(getString(R.string.user_login_legal_tos_pp_link),
                String.format("<a href=\"%s\">%s</a>", WFAppConfig.getLegalTosLink(), getString(R.string.user_login_legal_terms_of_service)),
                String.format("<a href=\"%s\">%s</a>", WFAppConfig.getLegalPrivacyLink(), getString(R.string.user_login_legal_privacy_policy)))));
        tosPrivacyPolicyLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    /**
     * Uses the Error dialog key so the result reaches the given listener instead of the fragment's
     * own button handlers.
     */
    public final void showErrorWithListener(String title, String message, WFNewAlertDialogFragment.DialogResultListener listener) {
        WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(getContext(), DialogKey.UserLoginFragment_Error.ordinal(), title, message);
        dialog.setListener(listener);

        showDialogDefault(dialog);
    }

    /*
        Overridable text for the gwf login button; null keeps the layout's text.
     */
    public String getGwfButtonText() {
        return null;
    }

    /**
     * A replacement layout must contain every id onCreateView looks up; a missing one makes
     * findViewById return null and the following listener call throw.
     */
    public int getLayoutId() {
        return R.layout.user_login;
    }

    /**
     * Casts the fragment's host, so a host that is not a LoginListener throws ClassCastException,
     * while a detached fragment yields null, which callers check.
     */
    public LoginListener getListener() {
        return (LoginListener) super.getHost();
    }

    public String getUsernameText() {
        return usernameInput.getText().toString();
    }

    public String getEmailText() {
        return gwfEmailInput.getText().toString();
    }

    public String getPasswordText() {
        return passwordInput.getText().toString();
    }

    public String getCreatePasswordText() {
        return createPasswordInput.getText().toString();
    }

    // Subclasses may return encoded saved credentials in the form "email:password".
    public String getSavedCredentials() {
        return null;
    }


    /**
     * The three names are the analytics labels for the account type; the trailing null is
     * reachable only if a constant is added without a case.
     */
    public final String getAccountTypeName() {
        switch (accountType) {
            case ACCOUNT_EXISTING:
                return "existing_account";
            case ACCOUNT_NEW:
                return "new_account";
            case ACCOUNT_MERGING:
                return "merged_account";
        }
        return null;
    }

    /*
        Facebook merge account callback
     */
    public final void requestMergeAccount() {
        if (getListener() != null) {
            getListener().requestMergeAccount(this);
        }
    }

    public final void requestLegalPage() {
        if (getListener() != null) {
            getListener().requestLegalPage(this);
        }
    }

    public final void requestTroubleHelp() {
        if (getListener() != null) {
            getListener().onHelpRequested(this);
        }
    }

    /*
        Hook called before launching the app or resetting the login flow.
     */
    public void onLoginStart() {

    }

    /*
        Launch the application once, through the listener.
     */
    public final void launchApplication() {
        logDebug("launching application");
        onLoginStart();
        onAppLaunch();
        if (!launched) {
            launched = true;
            if (getListener() != null) {
                getListener().requestLaunchApplication(this);
            }
        }
    }

    /*
        About to launch application
     */
    public void onAppLaunch() {

    }

    public void logDebug(String message) {
        // intentionally left empty as a hook to subclasses
    }

    /*
        Detach this fragment
     */
    public void detachListener() {
        // Called when the user presses OK on the no-network dialog, giving the host the chance to
        // remove the fragment.
        if (getListener() != null) {
            getListener().detachFragment(this);
        }
    }

    public final void showErrorAlert(String title, String message) {
        final WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(getContext(), DialogKey.UserLoginFragment_Error.ordinal(), title, message);
        showDialogDefault(dialog);
    }

    private void scrollToContainer() {
        // Scrolls so the top of the outer layout container is at the top of the visible area.
        scrollView.scrollTo(0, layoutContainer.getTop());
    }

    public final void scheduleScrollToContainer () {
        // Posting defers the scroll until the current layout pass ends, after the keyboard has
        // resized the scroll view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollToContainer();
            }
        });
    }

    public final void showAccountNotActivated() {
        String title = getStringRes(R.string.error_message_user_login_account_not_activated_title);
        String message = getStringRes(R.string.error_message_user_login_account_not_activated_message);
        showErrorAlert(title, message);
    }

    /**
     * Reached through checkNetworkAndLaunch, which delays it by 100 ms and shows it only once per
     * USER_DEAUTHORIZED argument.
     */
    private void showDeauthorizedDialog() {
        String title = getStringRes(R.string.error_message_user_login_deauthorized_title);
        String message = getStringRes(R.string.error_message_user_login_deauthorized_message);
        final WFNewAlertDialogFragment dialog = WFNewAlertDialogFragment.newConfirmDialog(getContext(), DialogKey.UserLoginFragment_Deauthorized.ordinal(), title, message);
        showDialogDefault(dialog);
    }

    private void showNoNetworkDialogDelayed () {
        // The delay comes from the caller, which posts this 100 ms after finding no network.
        showNoNetworkDialog();
    }

    /*
        Unknown error that's not
        associated with a getListener()
     */
    private void showUnknownError () {
        Toast.makeText(getContext(),
                getStringRes(R.string.error_message_remote_service_command_unknown_error),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Used on the Facebook failure path when no Facebook session needs logging out.
     */
    private void hideProgressAndShowOptions () {
        dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
        setLoginState(LoginState.OPTIONS);
    }

    /**
     * The too-long message is chosen only when the name is longer than the maximum; any other
     * failure gets the generic message. If the resources gave 3 and 15, a 2-letter name gets the
     * generic text and a 20-letter name the too-long text.
     */
    public int getUsernameErrorRes() {
        int res = R.string.user_login_gwf_details_invalid_username;

        if (getUsernameText().length() >= usernameMinLength && getUsernameText().length() > usernameMaxLength) {
            res = R.string.error_message_user_create_username_too_long_message;
        }

        return res;
    }

    public final void showUsernameTakenDialog() {
        // Shares the IncompleteDetails key with the length and password dialogs, so the fragment
        // handles all three the same way.
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_IncompleteDetails.ordinal());
        builder.setTitleRes(R.string.user_login_gwf_details_invalid_title);
        builder.setMessage(getStringRes(R.string.error_message_user_create_username_taken_message));
        builder.setPositiveButtonRes(R.string.user_login_gwf_details_invalid_ok_button);
        showDialogDefault(builder.build());
    }

    public final void showUsernameLengthDialog() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_IncompleteDetails.ordinal());
        builder.setTitleRes(R.string.user_login_gwf_details_invalid_title);
        builder.setMessageRes(getUsernameErrorRes());
        builder.setPositiveButtonRes(R.string.user_login_gwf_details_invalid_ok_button);
        showDialogDefault(builder.build());
    }

    /**
     * Retry is the negative button and re-runs checkNetworkAndLaunch; OK is the positive button
     * and detaches the fragment through detachListener.
     */
    public final void showNoNetworkDialog() {
        WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_NoNetwork.ordinal());
        builder.setTitle(getStringRes(R.string.error_message_internet_connection_required_title));
        builder.setMessage(getFormattedString(R.string.error_message_internet_connection_required_message, AppContext.getAppName(getContext())));
        builder.setNegativeButton(getStringRes(R.string.general_retry));
        builder.setPositiveButton(getStringRes(R.string.general_ok));
        showDialogDefault(builder.build());
    }

    /**
     * Answers the password-not-set dialog by sending the user to the same help request as the
     * trouble button.
     */
    public final void notifyPasswordNotSet() {
        if (getListener() != null) {
            getListener().onHelpRequested(this);
        }
    }

    /*
        Switch to a new state. The visibility of the state
        containers should only be changed through this method.
     */
    public void setLoginState(final LoginState state) {
        // The field is written at once while the views change later, so code that reads loginState
        // in the meantime sees the requested screen.
        loginState = state;

        // Posting lets callbacks on any thread change screens, since view visibility must be set
        // on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyLoginState(state);
            }
        });
    }

    /**
     * Maps by constant name, so LoginViewState must use the same names; a name missing from
     * LoginState makes valueOf throw IllegalArgumentException.
     */
    public void setCurrentScreen(com.meldelix.chess.LoginViewState state) {
        setLoginState(LoginState.valueOf(state.name()));
    }

    /**
     * Static accessors that hand out the fragment's containers, scroll view and no-network dialog
     * to outside code.
     */
    public static ViewGroup getSelectContainer(UserLoginFragment fragment) { return fragment.optionsContainer; }
    public static ViewGroup getGwfPasswordContainer(UserLoginFragment fragment) { return fragment.passwordContainer; }
    public static ViewGroup getDetailsContainer(UserLoginFragment fragment) { return fragment.detailsContainer; }
    public static ViewGroup getGoogleSelectContainer(UserLoginFragment fragment) { return fragment.googleSelectContainer; }
    public static ViewGroup getGoogleGwfPasswordContainer(UserLoginFragment fragment) { return fragment.googlePasswordContainer; }
    public static ViewGroup getTroubleContainer(UserLoginFragment fragment) { return fragment.troubleContainer; }
    public static ScrollView getScrollView(UserLoginFragment fragment) { return fragment.scrollView; }
    public static ViewGroup getLayoutContainer(UserLoginFragment fragment) { return fragment.layoutContainer; }
    public static void invokeShowNoNetworkDialog(UserLoginFragment fragment) { fragment.showNoNetworkDialog(); }

    public void markFirstTimeExperienceCompleted() {
        // Commits the first-time-experience flag to the user preferences.
        AppServices2.getInstance().getUserPreferences().setFirstTimeUserExperienceCompletedAndCommit(true);
    }

    /*
        Ask one of the text inputs to focus and activate the software keyboard
     */
    public final void focusAndShowKeyboard(View editText) {

        // Without an activity there is no window to change the input mode on.
        if (getActivity() == null) {
            return;
        }

        // The keyboard is forced visible only if the view accepted focus; ALWAYS_VISIBLE replaces
        // the ALWAYS_HIDDEN mode that onResume and hideKeyboard set.
        if (editText.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        }
    }

    /*
        Applies the desired state to the current fragment
     */
    private void applyLoginState(LoginState loginState) {

        // A posted state change can run after the fragment detached; it is dropped then.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // optionsContainer is null until onCreateView has run, so a state set before the views
        // exist changes only the field.
        if (optionsContainer == null) {
            return;
        }

        // Each state shows exactly one container and hides the other four; the trouble link stays
        // visible on every screen except HIDE_ALL.
        switch (loginState) {
            case OPTIONS:
                optionsContainer.setVisibility(View.VISIBLE);
                passwordContainer.setVisibility(View.GONE);
                detailsContainer.setVisibility(View.GONE);
                googleSelectContainer.setVisibility(View.GONE);
                googlePasswordContainer.setVisibility(View.GONE);
                setTroubleVisible(true);

                break;

            case HIDE_ALL:
                optionsContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.GONE);
                detailsContainer.setVisibility(View.GONE);
                troubleContainer.setVisibility(View.GONE);
                googleSelectContainer.setVisibility(View.GONE);
                googlePasswordContainer.setVisibility(View.GONE);
                setTroubleVisible(false);
                break;

            case PASSWORD_GWF:
                optionsContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.VISIBLE);
                detailsContainer.setVisibility(View.GONE);
                googleSelectContainer.setVisibility(View.GONE);
                googlePasswordContainer.setVisibility(View.GONE);
                setTroubleVisible(true);

                break;

            case DETAILS_GWF:
                optionsContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.GONE);
                detailsContainer.setVisibility(View.VISIBLE);
                googleSelectContainer.setVisibility(View.GONE);
                googlePasswordContainer.setVisibility(View.GONE);
                setTroubleVisible(true);

                break;

            case GOOGLE_SELECT:
                optionsContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.GONE);
                detailsContainer.setVisibility(View.GONE);
                googleSelectContainer.setVisibility(View.VISIBLE);
                googlePasswordContainer.setVisibility(View.GONE);
                setTroubleVisible(true);

                break;

            case GOOGLE_GWF_PASSWORD:
                optionsContainer.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.GONE);
                detailsContainer.setVisibility(View.GONE);
                googleSelectContainer.setVisibility(View.GONE);
                googlePasswordContainer.setVisibility(View.VISIBLE);
                setTroubleVisible(true);
                break;
        }
    }

    public void setTroubleVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden link takes no space in the layout.
        troubleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * In creation mode the title asks for a new password and the second line shows the email;
     * otherwise both lines report the incorrect password for that email. The keyboard opens only
     * when the password field is still empty.
     */
    public final void showPasswordPrompt() {
        if (passwordCreationMode) {
            passwordTitleFirstLine.setText(getStringRes(R.string.user_login_gwf_create_password_title));
            passwordTitleSecondLine.setText(getEmailText());
        } else {
            passwordTitleFirstLine.setText(getStringRes(R.string.error_message_user_login_password_incorrect_title));
            passwordTitleSecondLine.setText(getFormattedString(R.string.error_message_user_login_password_incorrect_message, getEmailText()));
        }

        if (createPasswordInput.getText().length() == 0) {
            focusAndShowKeyboard(createPasswordInput);
        } else {
            hideKeyboard();
        }

        setLoginState(LoginState.PASSWORD_GWF);
    }

    /**
     * The second title line shows the email the account will be created for; the keyboard opens on
     * an empty username field.
     */
    public final void showCreateDetails() {
        String title = getStringRes(R.string.user_login_gwf_create_details_title);
        detailsFirstLine.setText(title);
        String email = getEmailText();
        detailsSecondLine.setText(email);

        if (usernameInput.getText().length() == 0) {
            focusAndShowKeyboard(usernameInput);
        } else {
            hideKeyboard();
        }

        setLoginState(LoginState.DETAILS_GWF);
    }

    public final void recordUsername() {
        // Adds the current username to the list isUsernameTaken consults.
        knownUsernames.add(usernameInput.getText().toString());
    }

    public final boolean isUsernameTaken() {
        return knownUsernames.contains(usernameInput.getText().toString());
    }

    public boolean isUsernameValid() {
        int usernameLength = usernameInput.getText().toString().length();
        // Both bounds are inclusive: with limits 3 and 15 a name of 3 or 15 characters passes and
        // one of 16 fails.
        return usernameLength >= usernameMinLength && usernameLength <= usernameMaxLength;
    }

    public boolean isPasswordLongEnough() {
        // The minimum is inclusive; an empty field fails whenever the minimum is above zero.
        return passwordInput.getText().toString().length() >= passwordMinLength;
    }

    /**
     *    RUNTIME
     **/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The device event, notification cleanup and length limits are set up before onCreateView,
        // so validation fields have values before any input.
        super.onCreate(savedInstanceState);

        // Records a "device_login" event under the tracker's current user id when the login screen
        // is created.
        Analytics.getTracker().trackDeviceEvent(
                String.valueOf(Analytics.getTracker().getUserId()),
                "device_login",
                Analytics.getSettings().getSessionKey(),
                Build.VERSION.RELEASE,
                Build.MODEL,
                DeviceUtils.getInstanceId(getContext()),
                false
        );

        // Clears the app's pending notifications when the login screen opens.
        ServiceLocator.getNotifier().cancelAllNotifications(getContext());

        final Resources res = getResources();
        usernameMinLength = res.getInteger(R.integer.username_length_min);
        usernameMaxLength = res.getInteger(R.integer.username_length_max);
        passwordMinLength = res.getInteger(R.integer.password_length_min);
    }

    /*
        Logic to launch the App is in this method.
     */
    @Override
    public void onResume() {
        // Every resume hides the keyboard first; focusAndShowKeyboard overrides this when a screen
        // needs input.
        super.onResume();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Subclasses can stop the resume logic entirely; the default lets it run.
        if (shouldSkipResume()) {
            return;
        }

        // Only one branch runs per resume, in this order: a stored activity result, a stored merge
        // choice, a pending deauthorization upgrade, then the normal network and login check.
        if (pendingActivityResult) {
            resumeActivityResult();
        }

        else if (pendingMerge) {
            resumePendingMerge();
        }

        else if (isDeauthorizedPending()) {
            // All containers are hidden and the upgrade dialog follows 100 ms later.
            setLoginState(LoginState.HIDE_ALL);

            /*
                Delay the showing of the upgrade progress dialog.
             */
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {

                @Override
                public void run() {
                    showUpgradeProgress();
                }
            }, 100L);
        }

        else {
            checkNetworkAndLaunch();
        }
    }

    /**
     * With the defaults, startUpgrade calls showUpgradingProgress, which dismisses the dialog just
     * shown; subclasses that override them keep it up during a real upgrade.
     */
    private void showUpgradeProgress () {
        final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserLoginFragment_Upgrading.ordinal(), getStringRes(R.string.user_login_upgrading));
        showDialogDefault(newNonCancelableMessageDialog);
        startUpgrade();
    }

    public boolean isDeauthorizedPending () {
        // Default false, so the upgrade branch of onResume is reached only through an override.
        return false;
    }

    public void startUpgrade() {
        showUpgradingProgress();
    }

    public void showUpgradingProgress() {
        dismissDialog(DialogKey.UserLoginFragment_Upgrading.ordinal());
    }

    public void resumeActivityResult() {
        // The flag is cleared before the stored codes reach the Facebook helper, so a later resume
        // does not deliver them twice.
        pendingActivityResult = false;
        Analytics.getFacebook().onActivityResult(requestCode, resultCode, resultData);
    }

    public boolean shouldSkipResume () {
        return false;
    }

    /**
     * A signed-in user launches directly. Without a network the no-network dialog appears after
     * 100 ms. Otherwise OPTIONS is shown only when no screen was chosen yet, so a resume in the
     * middle of a flow keeps the current screen.
     */
    public void checkNetworkAndLaunch() {
        if (AppServices2.getUserCenter().hasCurrentUser()) {
            launchApplication();
        } else {
            if (!DeviceUtils.isNetworkAvailable(getContext())) {
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNoNetworkDialogDelayed();
                    }
                }, 100L);
            } else {
                if (loginState == LoginState.HIDE_ALL) {
                    setLoginState(LoginState.OPTIONS);
                }
                if (deauthorizedNotice) {
                    ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showDeauthorizedDialog();
                        }
                    }, 100L);
                    deauthorizedNotice = false;
                }
            }
        }
    }

    /*
        Handles back navigation inside the login flow.
        Returns true when the current step consumed it.
     */
    @Override
    public boolean allowsStateLoss() {
        // Back steps within the flow and returns true: the password screen returns to the options
        // and empties the password, details return to the options, the Google choice screen signs
        // out through resetLoginFlow, and the Google password screen goes back to the Google
        // choice. Other states defer to the base class.
        switch (loginState) {
            case PASSWORD_GWF:
                cancelPasswordEntry();
                return true;

            case DETAILS_GWF:
                returnToOptions();
                return true;

            case GOOGLE_SELECT:
                resetLoginFlow();
                return true;

            case GOOGLE_GWF_PASSWORD:
                cancelGoogleSelect();
                return true;

            default:
                return super.allowsStateLoss();
        }
    }

    public void setActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Nothing runs yet; onResume forwards the stored values through resumeActivityResult.
        pendingActivityResult = true;
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    public final void resumePendingMerge() {
        // The flag is cleared first so a failure below does not repeat the merge on the next
        // resume.
        pendingMerge = false;
        if (mergeOption != -1) {
            // Option 0 logs in with the Facebook token when a session is open; with no session, or
            // with any option other than -1, Facebook is logged out and the options reappear.
            if (mergeOption == 0) {
                if (Analytics.getFacebook().isLoggedIn()) {
                    final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading));
                    showDialogDefault(newNonCancelableMessageDialog);
                    AppServices2.getUserCenter().loginWithFacebook(Analytics.getFacebook().getAccessToken(), loginCallback);
                } else {
                    Analytics.getFacebook().logout(getContext().getApplicationContext());
                    setLoginState(LoginState.OPTIONS);
                }
            } else {
                Analytics.getFacebook().logout(getContext().getApplicationContext());
                setLoginState(LoginState.OPTIONS);
            }
        } else {
            // No option chosen means a merge login: mergeInProgress makes loginCallback.onError
            // use its merge handling. An empty merge password selects the device id login, any
            // other password the email and password login.
            accountType = AccountType.ACCOUNT_MERGING;
            final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading));
            showDialogDefault(newNonCancelableMessageDialog);
            mergeInProgress = true;
            if (TextUtils.isEmpty(mergePassword)) {
                AppServices2.getUserCenter().loginWithDeviceId(mergeEmail, loginCallback);
            } else {
                AppServices2.getUserCenter().loginWithEmailAndPassword(mergeEmail, mergePassword, loginCallback);
            }
        }
    }

    /**
     * Shows an unknown error and returns to the login options,
     * logging out of Facebook first if a session is open.
     */
    public final void fallbackFacebookFailure() {
        // The error toast is posted at once; the screen reset follows after the optional Facebook
        // logout.
        ThreadUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showUnknownError();
            }
        });

        // Both logout outcomes close the progress dialog and return to the options, so a logout
        // error does not leave the user stuck.
        if (Analytics.getFacebook().isLoggedIn()) {
            AppServices2.getUserCenter().logoutFacebook(new ResultCallback<Void>() {

                @Override
                public void onComplete(Void aVoid) {
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
                            setLoginState(LoginState.OPTIONS);
                        }
                    });
                }

                @Override
                public void onError(ServiceErrorCode serviceErrorCode, String s) {
                    ThreadUtils.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
                            setLoginState(LoginState.OPTIONS);
                        }
                    });
                }
            });
        }
        else {
            ThreadUtils.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    hideProgressAndShowOptions();
                }
            });
        }
    }

    private void startAccountCreation() {
        // A successful registration goes through createAccountCallback, which launches the app; in
        // passwordless mode the typed password is replaced by an empty one.
        accountType = AccountType.ACCOUNT_NEW;
        final WFNewAlertDialogFragment progress = WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                getContext(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading));
        showDialogDefault(progress);

        AppServices2.getUserCenter().registerUser(getEmailText(), getUsernameText(), WFApplication.getInstance().isPasswordlessLogin() ? "" : getPasswordText(), createAccountCallback);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        int viewId = v.getId();
        boolean result = false;

        // A null event is a soft keyboard action; a hardware key event is acted on only on
        // ACTION_DOWN with no repeat, so one press submits once. A matching action id returns true
        // even when no branch below matched the view.
        if (event == null) {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {

                // The email login runs only while its button is enabled, which the watcher ties to
                // the field holding text.
                if (viewId == R.id.user_login_select_gwf_email && gwfLoginButton.isEnabled()) {
                    startGwfLogin();
                }
                else if (viewId == R.id.user_login_gwf_create_password) {
                    submitGwfPassword();
                }

                else if (viewId == R.id.user_google_select_gwf_email_edit_text && googleEmailInput.isEnabled()) {
                    submitGoogleEmail();
                }

                else if (viewId == R.id.user_login_google_gwf_password && googleOkayButton.isEnabled()) {
                    submitGwfExistingAccount();
                }

                result = true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)) {

                // Same dispatch as the soft keyboard branch above, so both input paths reach the
                // same submit methods.
                if (viewId == R.id.user_login_select_gwf_email && gwfLoginButton.isEnabled()) {
                    startGwfLogin();
                }
                else if (viewId == R.id.user_login_gwf_create_password) {
                    submitGwfPassword();
                }

                else if (viewId == R.id.user_google_select_gwf_email_edit_text && googleEmailInput.isEnabled()) {
                    submitGoogleEmail();
                }

                else if (viewId == R.id.user_login_google_gwf_password && googleOkayButton.isEnabled()) {
                    submitGwfExistingAccount();
                }

                result = true;
        }

        return result;
    }

    @Override
    public void onClick(View v) {

        // Each id leads to one step; the two Facebook and gwf login buttons also log a
        // "device_login_click" device event first.
        int id = v.getId();

        if (id == R.id.user_login_select_facebook) {
            Analytics.getTracker().trackDeviceEvent(
                    String.valueOf(Analytics.getTracker().getUserId()),
                    "device_login_click",
                    Analytics.getSettings().getSessionKey(),
                    Build.VERSION.RELEASE,
                    Build.MODEL,
                    DeviceUtils.getInstanceId(getContext()),
                    false
            );
            hideKeyboard();
            // The keyboard is hidden before the Facebook prompt takes over the screen.
            onFacebookSelected();
        }

        else if (id == R.id.user_login_select_google_plus) {
            startGooglePlusLogin();
        }

        else if (id == R.id.user_google_select_new_account) {
            createGwfAccountWithGoogle();
        }

        else if (id == R.id.user_google_select_facebook) {
            connectFacebookForGoogle();
        }

        else if (id == R.id.user_google_select_gwf_email_button) {
            submitGoogleEmail();
        }

        else if (id == R.id.user_login_google_gwf_cancel) {
            cancelGoogleSelect();
        }

        else if (id == R.id.user_login_google_gwf_okay) {
            submitGwfExistingAccount();
        }

        else if (id == R.id.user_login_select_gwf_login) {
            Analytics.getTracker().trackDeviceEvent(
                    String.valueOf(Analytics.getTracker().getUserId()),
                    "device_login_click",
                    Analytics.getSettings().getSessionKey(),
                    Build.VERSION.RELEASE,
                    Build.MODEL,
                    DeviceUtils.getInstanceId(getContext()),
                    false
            );
            startGwfLogin();
        }

        else if (id == R.id.user_login_select_guest_mode) {
            startGuestLogin();
        }

        else if (id == R.id.user_login_gwf_password_ok) {
            submitGwfPassword();
        }

        else if (id == R.id.user_login_gwf_password_cancel) {
            hideKeyboard();
            cancelPasswordEntry();
        }

        else if (id == R.id.user_details_gwf) {
            hideKeyboard();
        }

        else if (id == R.id.user_login_gwf_details_ok) {
            submitCreateDetails();
        }

        else if (id == R.id.user_login_gwf_details_cancel) {
            hideKeyboard();
            returnToOptions();
        }

        else if (id == R.id.user_login_trouble) {
            hideKeyboard();
            onTroubleClicked();
        }

        else if (id == R.id.user_login_copyright) {
            hideKeyboard();
            openLegalPage();
        }

        else if (id == R.id.user_password_gwf) {
            hideKeyboard();
        }

        else if (id == R.id.user_login_select) {
            hideKeyboard();
        }

        else if (id == R.id.user_login_gwf_details_cancel) {
            returnToOptions();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only on focus loss, so icons do not flicker while the user types. The
        // username icon needs a valid length and a name not in knownUsernames.
        if (!hasFocus) {
            if (v == usernameInput) {
                setValidity(usernameValidIcon, isUsernameValid() && !isUsernameTaken());
            } else if (v == passwordInput) {
                setValidity(passwordValidIcon, isPasswordLongEnough());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A tap whose down and up Y positions are equal hides the keyboard; any vertical movement
        // counts as a drag and is ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.lastTouchY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP && this.lastTouchY == event.getY()) {
            hideKeyboard();
        }
        // Returning false lets the touched views handle the event normally.
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Acts only on the key release of Enter on the view with the gwf login button id, and
        // returns false so the key is not consumed.
        if (event.getAction() == KeyEvent.ACTION_UP
                && keyCode == KeyEvent.KEYCODE_ENTER
                && v.getId() == R.id.user_login_select_gwf_login) {
            startGwfLogin();
        }

        return false;
    }

    public void startFacebookLogin() {
        // getListener is not checked here; onFacebookSelected checks it before calling. The
        // Facebook auth-method dialog buttons also call this.
        if (!busy) {
            busy = true;
            getListener().requestFacebookLogin(this, facebookLoginCallback);
        }
    }

    public void startGwfLogin() {
        if (!busy) {
            // Marks the flow as an existing-account login before validating; an invalid email
            // releases busy below.
            busy = true;
            accountType = AccountType.ACCOUNT_EXISTING;
            Analytics.getTracker().logFlowEvent("flows", "login_screen", "gwf_login", "login_started", null, "1", null, true);
            if (validateEmail()) {
                final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading));
                showDialogDefault(newNonCancelableMessageDialog);

                String email = getEmailText();
                String password = null;

                // Saved credentials are decoded and split around the email. With decoded text
                // "E:pw" and email E, removing E leaves ":pw", which starts with ':', so the
                // password becomes "pw". Credentials for a different email leave text not starting
                // with ':', so no saved password is used.
                String encodedSavedCredentials = getSavedCredentials();
                String savedCredentials = null;

                try {
                    // A decode failure leaves savedCredentials null, the same as having none.
                    savedCredentials = (encodedSavedCredentials != null) ?
                            new String(CryptoUtils.decode(encodedSavedCredentials)) : null;
                } catch (IOException e) {
                    // undecodable credentials are treated as absent
                }

                if (savedCredentials != null) {
                    String potentialPassword = savedCredentials.replace(email, "");
                    if (potentialPassword.startsWith(":")) {
                        password = potentialPassword.replaceFirst(":", "");
                    }
                }
                // Without a saved password, or in passwordless mode, the email is sent with an
                // empty password and creation mode on, so a later IncorrectPassword answer asks
                // the user to create one.
                if (password == null || WFApplication.getInstance().isPasswordlessLogin()) {
                    passwordCreationMode = true;
                    AppServices2.getUserCenter().loginWithEmailAndPassword(email, "", loginCallback);
                } else {
                    passwordCreationMode = false;
                    AppServices2.getUserCenter().loginWithEmailAndPassword(email, password, loginCallback);
                }
            } else {
                // The email failed validation and a toast already said so; busy is released so the
                // user can try again.
                busy = false;
            }
        }
    }

    public void startGuestLogin() {

        if (!busy) {
            // A guest login counts as a new account for the finishing analytics event.
            busy = true;
            accountType = AccountType.ACCOUNT_NEW;
            Analytics.getTracker().logFlowEvent("flows", "login_screen", "guest", "login_started", null, "1", null, true);
            final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading));
            showDialogDefault(newNonCancelableMessageDialog);
            AppServices2.getUserCenter().loginAsGuest(loginCallback);
        }
    }

    public void openLegalPage() {
        // Goes through requestLegalPage, which forwards to the host only while one is attached.
        requestLegalPage();
    }

    /**
     * Both icons are set before any dialog, and only the first failure is reported, in the order
     * length, taken name, short password.
     */
    public boolean validateDetails() {
        boolean usernameValid = isUsernameValid();
        boolean usernameTaken = isUsernameTaken();
        boolean passwordValid = isPasswordLongEnough();

        setValidity(usernameValidIcon, usernameValid && !usernameTaken);
        setValidity(passwordValidIcon, passwordValid);

        if (!usernameValid) {
            showUsernameLengthDialog();
            return false;
        } else if (usernameTaken) {
            showUsernameTakenDialog();
            return false;
        } else if (!passwordValid) {
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_IncompleteDetails.ordinal());
            builder.setTitleRes(R.string.user_login_gwf_details_invalid_title);
            // The message is formatted with the minimum password length from the resources.
            builder.setMessage(getFormattedString(R.string.user_login_gwf_details_invalid_password, passwordMinLength));
            builder.setPositiveButtonRes(R.string.user_login_gwf_details_invalid_ok_button);
            showDialogDefault(builder.build());
            return false;
        }

        return true;
    }

    public boolean validateEmail() {
        String email = getEmailText();
        // A failing email shows a toast and returns false; startGwfLogin then releases busy.
        if (!EmailValidator.isValidEmail(email)) {
            Toast.makeText(getContext(), R.string.error_message_user_login_email_invalid, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void onFacebookSelected() {
        // Two start events with swapped screen and flow names are logged, matching the pair of
        // finish events loginCallback sends for a Facebook login.
        Analytics.getTracker().logFlowEvent("flows", "fb_connect", "login_screen", "login_started", null, "1", null, true);

        // track fb connect login flow when selected on login screen
        Analytics.getTracker().logFlowEvent("flows", "login_screen", "fb_connect", "login_started", null, "1", null, true);

        if (getListener() != null) {
            startFacebookLogin();
        }
    }

    public final void startGooglePlusLogin() {
        /*
            Ensure the fragment is attached; this may run after it was detached.
         */
        if (getActivity() == null || !isAdded()) {
            // This can run after the fragment left its activity; the sign-in needs an attached
            // activity.
            return;
        }

        /*
            Only launch a Google Plus connection attempt if we are not
            in the process of establishing one already.
         */
        if (!googleConnecting.compareAndSet(false, true)) {
            // A second tap while a sign-in is in progress returns here without starting another.
            return;
        }

        logDebug("connecting to google plus");

        Analytics.getTracker().logEvent("flows", "login_screen", "google_login", "login_started", null, "1", null);

        // The result arrives at googleSignInListener, which moves to GOOGLE_SELECT on success or
        // back to the options on failure.
        WFApplication.getInstance().getGooglePlusHelper().signIn(getActivity(), googleSignInListener);
    }

    public final void createGwfAccountWithGoogle() {
        Analytics.getTracker().logEvent("flows", "second_auth_screen", "new_account", null, null, "1", null);
        logDebug("creating new gwf account, perform gwf account creating with google token");
        // Progress uses the shared key so loginCallback's error path, or the sign-in failure path,
        // closes it.
        showDialogDefault(WFNewAlertDialogFragment.newNonCancelableMessageDialog(
                getActivity(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading)));

        final Context context = getContext();
        final Activity activity = getActivity();
        // GoogleAuthUtil blocks, so the token is fetched off the main thread. Without a token the
        // helper has already told googleSignInListener of the failure.
        new BackgroundTask<Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return WFApplication.getInstance().getGooglePlusHelper().fetchAuthToken(context, activity);
            }

            @Override
            protected void onPostExecute(String token) {
                if (token != null) {
                    // The server signs in the account holding this Google id, or makes a new one.
                    ManagerLocator.getSessionManager().refreshUserSession(context, token, new RequestCallback<WFUser>() {
                        @Override
                        public void onSuccess(int requestId, WFUser user) {
                            AppServices2.getUserCenter().completeLogin(user);
                            loginCallback.onComplete(user);
                        }

                        @Override
                        public void onFailure(int requestId, ApiError error, String message) {
                            loginCallback.onError(ServiceErrorCode.UnexpectedFailure, message);
                        }
                    }, ThreadMode.BackgroundThreadCallbackToUI);
                }
            }
        }.execute();
    }

    public final void submitGwfExistingAccount() {
        String email = googleEmailInput.getText().toString();
        // A bad email shows a toast and stops; an empty password does nothing at all.
        if (!EmailValidator.isValidEmail(email)) {
            Toast.makeText(getContext(), R.string.error_message_user_login_email_invalid, Toast.LENGTH_LONG).show();
            return;
        }

        String password = googlePasswordInput.getText().toString();
        if (password != null && !password.isEmpty()) {
            /*
             * Verify that this user is authorized to login.
             */
            logDebug("user attmpeting to connect to existing gwf account: " + email);
            final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading));
            showDialogDefault(newNonCancelableMessageDialog);
            Analytics.getTracker().logEvent("flows", "second_auth_screen", "gwf_login", "login_started", null, "1", null);
            // The result goes to gwfConnectCallback, which links the Google account if needed
            // before launching.
            AppServices2.getUserCenter().loginWithPassword(email, password, gwfConnectCallback);
        }
    }

    public final void connectFacebookForGoogle() {
        // The Facebook prompt runs through the host with secondAuthFacebookCallback, so its
        // success ends in attemptFacebookGwfLogin.
        Analytics.getTracker().logEvent("flows", "second_auth_screen", "fb_connect", "login_started", null, "1", null);
        logDebug("user selected facebook login, performing facebook login");
        if (getListener() != null) {
            getListener().requestFacebookLogin(this, secondAuthFacebookCallback);
        }
    }

    /**
     * Perform server-side authentication with the Facebook access token
     * of the current session.
     */
    public final void attemptFacebookGwfLogin () {
        // Without an open Facebook session there is no token to send, so the failure fallback
        // returns the user to the options.
        if (!Analytics.getFacebook().isLoggedIn()) {
            fallbackFacebookFailure();
            return;
        }

        logDebug("attempting to login to gwf server with facebook account");

        String accessToken = Analytics.getFacebook().getAccessToken();
        AppServices2.getUserCenter().loginWithSession(accessToken, new ResultCallback<WFUser>() {

            @Override
            public void onComplete(final WFUser wfUser) {
                // The result may arrive after the fragment detached; nothing is shown then.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                // A Facebook account that has no Google id yet gets the signed-in Google account
                // linked before the app opens.
                if (wfUser.getGoogleId() != null) {
                    loginCallback.onComplete(wfUser);
                    return;
                }
                // Keeps a reference to this outer callback so an attachGooglePlus failure reaches
                // the same error handler, which shows an error and resets the flow.
                final ResultCallback<WFUser> loginResult = this;
                ManagerLocator.getUserManager().attachGooglePlus(new ResultCallback<Void>() {
                    @Override
                    public void onComplete(Void result) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginCallback.onComplete(wfUser);
                            }
                        });
                    }

                    @Override
                    public void onError(final ServiceErrorCode code, final String message) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loginResult.onError(code, message);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(ServiceErrorCode serviceErrorCode, String s) {
                // The error dialog is skipped when the fragment is no longer attached.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                logDebug("error when trying to login to gwf server with facebook account");
                WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), DialogKey.UserLoginFragment_Error.ordinal());
                builder.setTitle(getStringRes(R.string.error_message_general_title));
                builder.setMessage(getStringRes(R.string.error_message_facebook_logout_on_merge_error_title));
                builder.setPositiveButton(getStringRes(android.R.string.ok));
                showDialogDefault(builder.build());
                Analytics.getTracker().logEvent("flows", "second_auth_screen", "fb_connect", "login_failed", "error", "1", null);
                // Signing out and clearing the fields keeps a partial Google and Facebook link
                // from staying active.
                resetLoginFlow();
            }
        });
    }

    public void cancelGoogleSelect() {
        // Leaving the Google password screen is logged as a cancelled gwf login before going back
        // to the Google choice.
        Analytics.getTracker().logEvent("flows", "second_auth_screen", "gwf_login", "login_failed", "cancelled", "1", null);
        hideKeyboard();
        setLoginState(LoginState.GOOGLE_SELECT);
    }

    public void cancelPasswordEntry() {
        // Emptying the field makes the next password prompt open with the keyboard, since
        // showPasswordPrompt checks for an empty field.
        createPasswordInput.setText(null);
        hideKeyboard();
        setLoginState(LoginState.OPTIONS);
    }

    public void setMergeResult(int mergeOption, String email, String password) {
        // Only stored here; resumePendingMerge acts on the values during the next onResume.
        pendingMerge = true;
        this.mergeOption = mergeOption;
        this.mergeEmail = email;
        this.mergePassword = password;
    }

    public void returnToOptions() {
        // Hides the keyboard first so it does not stay over the options screen.
        hideKeyboard();
        setLoginState(LoginState.OPTIONS);
    }

    public void submitCreateDetails() {
        hideKeyboard();
        // Validation shows its own dialog on failure, so nothing else happens then.
        if (validateDetails()) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    startAccountCreation();
                }
            };

            // With the captcha enabled the creation waits in pendingCaptchaAction until
            // onCaptchaResult reports it solved; otherwise it starts at once.
            if (WFAppConfig.getEmailAuthCaptchaEnabled()) {
                // Launch a captcha; the account is created only once it is solved.
                pendingCaptchaAction = action;
                launchCaptcha();
            } else {
                action.run();
            }
        }
    }

    /**
     * Dispatch an intent to launch the captcha challenges.
     */
    public final void launchCaptcha() {
        // Started through the activity, so the result comes back to the activity's
        // onActivityResult rather than the fragment's, with request code 1013.
        Intent intent = new Intent(getActivity(), ActivityRegistry.getInstance().getCaptchaClass());
        intent.putExtra("CAPTCHA_EMAIL", getEmailText());
        intent.putExtra("CAPTCHA_LOCALE", WFApplication.getLocaleCode());
        getActivity().startActivityForResult(intent, 1013);
        EmailCaptchaAnalytics.trackView();
    }

    /**
     * Process the result of the Captcha prompt.
     * If the captcha was solved, the pending account creation runs.
     *
     * @param request the request code; 1013 is the captcha request
     * @param result 102 when the captcha was solved
     */
    public void onCaptchaResult(int request, int result) {
        // Results for other request codes are ignored, including for dismissal tracking.
        if (request == 1013) {
            boolean confirmed = (result == JavaScriptBridge.RESULT_CAPTCHA_SOLVED);

            if (confirmed) {
                // The action runs only when solved and is cleared only after running, so an
                // unsolved result keeps it for a later solved result of the same request.
                Runnable action = pendingCaptchaAction;
                if (action != null) {
                    action.run();
                    pendingCaptchaAction = null;
                }
            }

            // Every result for the captcha request is tracked, solved or not.
            EmailCaptchaAnalytics.trackDismissal(confirmed);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the pending action means a captcha result delivered after destruction creates
        // no account.
        pendingCaptchaAction = null;
    }

    public final void submitGwfPassword() {
        String email = getEmailText();
        String password = getCreatePasswordText();
        // Whitespace-only input counts as empty: creation mode is switched off and the prompt is
        // shown again with the incorrect-password text.
        if (password != null && password.trim().length() != 0) {
            final WFNewAlertDialogFragment newNonCancelableMessageDialog = WFNewAlertDialogFragment.newNonCancelableMessageDialog(getContext(), DialogKey.UserLoginFragment_Progress.ordinal(), getStringRes(R.string.general_loading));
            showDialogDefault(newNonCancelableMessageDialog);
            // The result goes to loginCallback, so a wrong password comes back as
            // IncorrectPassword and reopens the prompt.
            AppServices2.getUserCenter().loginWithEmailAndPassword(email, password, loginCallback);
        } else {
            passwordCreationMode = false;
            showPasswordPrompt();
        }
    }

    public void submitGoogleEmail() {
        String email = googleEmailInput.getText().toString();
        // An invalid email returns silently here, unlike submitGwfExistingAccount, which shows a
        // toast.
        if (!EmailValidator.isValidEmail(email)) {
            return;
        }

        // The email is shown above the password field, and the password field is emptied before
        // the keyboard opens on it.
        googleEmailText.setText(email);
        googlePasswordInput.setText("");
        focusAndShowKeyboard(googlePasswordInput);
        setLoginState(LoginState.GOOGLE_GWF_PASSWORD);
    }

    @Override
    public void onPositiveClicked(int dialogID, String tag) {
        // Dialogs are matched by the ordinal of their DialogKey. OK on the password-not-set dialog
        // asks for help, the Facebook auth-method dialog starts the login with single sign-on
        // suppressed, and OK on the no-network dialog detaches; anything else goes to the base
        // class.
        if (dialogID == DialogKey.UserLoginFragment_PasswordNotSet.ordinal()) {
            notifyPasswordNotSet();
        } else if (dialogID == DialogKey.UserLoginFragment_FacebookAuthMethod.ordinal()) {
            Analytics.getFacebookManager().setSuppressSso(true);
            startFacebookLogin();
        } else if (dialogID == DialogKey.UserLoginFragment_NoNetwork.ordinal()) {
            detachListener();
        } else {
            super.onPositiveClicked(dialogID, tag);
        }
    }

    @Override
    public void onNegativeClicked(int dialogID, String tag) {
        // The negative button of the auth-method dialog starts the Facebook login with single
        // sign-on allowed, and Retry on the no-network dialog checks the network again.
        if (dialogID == DialogKey.UserLoginFragment_FacebookAuthMethod.ordinal()) {
            Analytics.getFacebookManager().setSuppressSso(false);
            startFacebookLogin();
        } else if (dialogID == DialogKey.UserLoginFragment_NoNetwork.ordinal()) {
            checkNetworkAndLaunch();
        } else {
            super.onNegativeClicked(dialogID, tag);
        }
    }

    public void resetLoginFlow() {
        // The onLoginStart hook runs before signing out, as it does before a launch.
        logDebug("resetting login flow");
        onLoginStart();
        // Both outcomes finish the reset the same way, so a failed logout still returns the user
        // to the options.
        ResultCallback<Void> callback = new ResultCallback<Void>() {

            @Override
            public void onComplete(Void aVoid) {
                finishReset();
            }

            @Override
            public void onError(ServiceErrorCode serviceErrorCode, String s) {
                finishReset();
            }

            // Clears both social link flags and shows the options; the field clearing is posted
            // because this may run from a logout callback.
            private void finishReset() {
                AppServices2.getPreferences().setGoogleLinked(false);
                AppServices2.getPreferences().setFacebookLinked(false);
                setLoginState(LoginState.OPTIONS);
                ThreadUtils.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        resetViews();
                    }
                });
            }

            private void resetViews() {

                // The reset may finish after the fragment detached, when the views must not be
                // touched.
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                googleEmailInput.setText("");
                googlePasswordInput.setText("");
                gwfEmailInput.setText("");
                dismissDialog(DialogKey.UserLoginFragment_Progress.ordinal());
            }
        };

        UserCenter userCenter = AppServices2.getUserCenter();

        /*
            If the user is logged in, then we should sign the
            user out so we can start from scratch.
         */
        if (userCenter.hasCurrentUser()) {
            // A signed-in user is logged out in the background; without one, the session state is
            // cleared and only Facebook is logged out, and either way the callback finishes the
            // reset.
            userCenter.logoutInBackground(callback);
        }

        else {
            userCenter.clearSessionState();
            userCenter.logoutFacebook(callback);
        }
    }

    /**
     * Enables the given button only while the watched text passes
     * {@link ViewUtils#hasText}, dimming it otherwise.
     */
    public class ButtonToggleWatcher implements TextWatcher {
        /**
         * The field whose text decides the button state, and the button that is enabled and dimmed
         * to match.
         */
        public TextView watchedText;
        public View toggledButton;

        public ButtonToggleWatcher(TextView watchedText , View button) {
            this.watchedText = watchedText;
            this.toggledButton = button;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // State changes only when the text's presence flips, so typing further characters does
            // not reset the button's alpha each time.
            boolean wasEnabled = this.toggledButton.isEnabled();
            boolean shouldBeEnabled = ViewUtils.hasText(this.watchedText.getText());

            if (shouldBeEnabled && !wasEnabled) {
                this.toggledButton.setEnabled(true);
                ViewUtils.setAlpha(this.toggledButton, 1.0f);
            }
            else if (!shouldBeEnabled && wasEnabled) {
                this.toggledButton.setEnabled(false);
                ViewUtils.setAlpha(this.toggledButton, 0.5f);
            }
        }
    }

    /**
     * Sets the window to keep the keyboard hidden and closes any open keyboard using the scroll
     * view's window token; it does nothing without an activity.
     */
    public void hideKeyboard() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(scrollView.getWindowToken(), 0);
        }
    }

    public void onTroubleClicked() {
        // The trouble link is logged and then forwarded to the host's help request.
        Analytics.getTracker().logEvent("flows", "login_screen", "trouble_button", null, null, "1", null);
        troubleRequested = true;
        requestTroubleHelp();
    }

    /**
     * Contract the host must implement; getListener casts the fragment's host to it, and every
     * request passes this fragment so the host knows which login screen asked.
     */
    public interface LoginListener extends Marker {
        public void requestFacebookLogin(UserLoginFragment fragment, AuthCallback authCallback);

        public void requestMergeAccount(UserLoginFragment fragment);
        public void requestLaunchApplication(UserLoginFragment fragment);
        public void requestLegalPage(UserLoginFragment fragment);
        public void onHelpRequested(UserLoginFragment fragment);
        public void detachFragment(UserLoginFragment fragment);
    }

    /**
     * Static so callbacks and validation can mark any icon; true selects the valid image and false
     * the invalid one.
     */
    public static void setValidity(ImageView imageView, boolean isValid) {
        imageView.setImageResource(isValid ? R.drawable.user_login_create_details_valid_input_image
                : R.drawable.user_login_create_details_invalid_input_image);
    }
}
