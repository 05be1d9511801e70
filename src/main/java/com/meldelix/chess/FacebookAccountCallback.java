/*
 * Receives the result of logging in to the game server with a Facebook account while a Google
 * session is connected. On success it compares the Google id tied to the returned user with the
 * session's connected Google id: a differing non-null id shows an error dialog and resets the
 * login flow, otherwise it marks auth in progress, tracks the login and posts
 * FacebookSuccessRunnable to launch the app. On error it shows a general error dialog and resets
 * the flow. Both paths first check that the fragment is still attached, so a late callback after
 * the fragment leaves does nothing.
 */
package com.meldelix.chess;

import com.meldelix.core.util.SocialUtil;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.login.UserLoginFragment;

public class FacebookAccountCallback implements ServiceCallback<WFUser> {
    final UserLoginFragment fragment;

    public FacebookAccountCallback(UserLoginFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete(WFUser result) {
        this.onFacebookUser(result);
    }

    @Override
    public void onError(ErrorCode code, String description) {
        // Skipped entirely when the fragment has no activity or is not added, since the dialog and
        // resource lookups need an attached fragment.
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            this.fragment.logStatus("error when trying to login to gwf server with facebook account");
            WFNewAlertDialogFragment.Builder dialogBuilder = new WFNewAlertDialogFragment.Builder(this.fragment.getContext(), DialogKey.UserLoginFragment_Error.ordinal());
            dialogBuilder.setTitle(this.fragment.getResourceString(StringIds.error_message_general_title));
            dialogBuilder.setMessage(this.fragment.getResourceString(StringIds.error_message_facebook_logout_on_merge_error_title));
            dialogBuilder.setPositiveButtonText(this.fragment.getResourceString(android.R.string.ok));
            this.fragment.showDialog(dialogBuilder.create());
            ServiceLocator.getTracker().trackEvent("flows", "second_auth_screen", "fb_connect",
                "login_failed", "error", "1", null);
            // Reset after the dialog is shown, matching the id mismatch path below.
            this.fragment.resetLoginFlow();
        }
    }

    public void onFacebookUser(final WFUser user) {
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            final String idAssoc = user.getGoogleId();
            final String idCurrent = WFApplication.getInstance().getSessionManager().getConnectedGoogleId();
            this.fragment.logStatus("successfully connected to facebook account, validating attachment status, google ids: " + idAssoc + " = " + idCurrent);
            // A null associated id means the user has no Google link and passes. The compare
            // ignores case, so "AbC" and "abc" match. A null connected id with a non-null
            // associated id fails, because equalsIgnoreCase(null) returns false.
            if (idAssoc != null && !idAssoc.equalsIgnoreCase(idCurrent)) {
                this.fragment.logStatus("google ids mis-match, already attached to different account, resetting login state");
                WFNewAlertDialogFragment.Builder dialogBuilder = new WFNewAlertDialogFragment.Builder(this.fragment.getContext(), DialogKey.UserLoginFragment_Error.ordinal());
                dialogBuilder.setTitle(this.fragment.getResourceString(StringIds.error_message_google_attach_failed_already_attached_title));
                dialogBuilder.setMessage(this.fragment.getResourceString(StringIds.error_message_google_attach_failed_already_attached_to_google));
                dialogBuilder.setPositiveButtonText(this.fragment.getResourceString(android.R.string.ok));
                this.fragment.showDialog(dialogBuilder.create());
                ServiceLocator.getTracker().trackEvent("flows", "second_auth_screen", "fb_connect",
                    "login_failed", "error", "1", null);
                this.fragment.resetLoginFlow();
            } else {
                this.fragment.logStatus("google ids match or user is not attached, proceeding");
                // Set before the launch runnable is posted, so auth is already marked in progress
                // when the application launches.
                ManagerLocator.getAuthManager().setAuthInProgress(true);
                ServiceLocator.getTracker().trackEvent("flows", "second_auth_screen", "fb_connect",
                    "login_finished", null, "1", null);
                // The login is tracked under the Google Plus network id on this path as well.
                ServiceLocator.getTracker().trackLogin(Long.toString(user.getUserId()), SocialUtil.SNID.GooglePlus.toString(), "0", "0", true);
                // Posted through the activity, which the check above ensured is non-null.
                this.fragment.getActivity().runOnUiThread(new FacebookSuccessRunnable(this));
            }
        }
    }
}
