/*
 * Listens to the Facebook connect step that runs under Google auth. onPause shows the loading
 * progress dialog; onOpen marks the user authenticated and starts the server login with the
 * Facebook account; onClose and onResume track a failed or a cancelled connect and post runnables
 * that close that same progress dialog.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class FacebookLoginCallback2 implements ExtendedActionListener {
    final UserLoginFragment fragment;

    public FacebookLoginCallback2(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onOpen() {
        this.fragment.logStatus("under google auth, user successfully connected to facebook");
        // Set before the server login starts, so the flag is already true when
        // FacebookAccountCallback receives the result.
        ManagerLocator.getAuthManager().setAuthenticated(true);
        UserLoginFragment.invokeLoginWithFacebookAccount(this.fragment);
    }

    @Override
    public void onClose() {
        ServiceLocator.getTracker().trackEvent("flows", "second_auth_screen", "fb_connect",
            "login_failed", "error", "1", null);
        this.fragment.logStatus("under google auth, user failed to connect to facebook");
        ThreadUtils.runOnUiThread(new FacebookFailedRunnable(this));
    }

    @Override
    public void onPause() {
        // Shown under the Progress dialog key, the one the failed and cancelled runnables dismiss.
        this.fragment.showDialog(WFNewAlertDialogFragment.createProgressDialog(this.fragment.getActivity(),
            DialogKey.UserLoginFragment_Progress.ordinal(), this.fragment.getResourceString(StringIds.general_loading)));
    }

    @Override
    public void onResume() {
        ServiceLocator.getTracker().trackEvent("flows", "second_auth_screen", "fb_connect",
            "login_failed", "cancelled", "1", null);
        this.fragment.logStatus("under google auth, user cancelled facebook connect");
        ThreadUtils.runOnUiThread(new FacebookCancelledRunnable(this));
    }
}
