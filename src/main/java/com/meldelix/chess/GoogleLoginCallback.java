/*
 * Handles the result of Google sign-in on the login fragment. Success tracks the login, shows the
 * loading dialog, clears the fragment's connecting flag and starts its async task; failure tracks
 * the error, clears the flag and posts a runnable that returns to the options screen.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class GoogleLoginCallback implements SignInListener {
    final UserLoginFragment fragment;

    public GoogleLoginCallback(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onSignedIn() {
        ServiceLocator.getTracker().trackEvent("flows", "login_screen", "google_login",
            "login_finished", null, "1", null);
        this.fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(this.fragment.getActivity(),
            DialogKey.UserLoginFragment_Progress.ordinal(), this.fragment.getResourceString(StringIds.general_loading)));

        this.fragment.logStatus("successfully connected to google");
        UserLoginFragment.getConnecting(this.fragment).set(false);
        UserLoginFragment.invokeStartAsyncTask(this.fragment);
    }

    @Override
    public void onSignInFailed(int error) {
        // 217777 is not tracked as a failure
        if (error != 217777) {
            // Code 0 is tracked as cancelled and any other tracked code as error, with the code
            // itself as the event value.
            String errorType = (error == 0) ? "cancelled" : "error";
            ServiceLocator.getTracker().trackEvent("flows", "login_screen", "google_login",
                "login_failed", errorType, String.valueOf(error), null);
        }
        // The connecting flag is cleared on failure just as on success.
        UserLoginFragment.getConnecting(this.fragment).set(false);
        ThreadUtils.runOnUiThread(new GoogleLoginFailedRunnable(this));
    }
}
