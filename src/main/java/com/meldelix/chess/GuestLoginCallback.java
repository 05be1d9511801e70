/*
 * Completes a guest login. For a non-null user, handleResult makes it current, encodes its
 * authentication from the email address and stored key, and sets it on the session. It then
 * optionally loads the user's data, signals the login and turns guest mode on; a null result
 * changes nothing. onSuccess notifies the ad provider, logs the guest login count and completes
 * the outer callback.
 */
package com.meldelix.chess;

import android.content.Context;

import com.meldelix.wfframework.datamodel.WFUser;

class GuestLoginCallback extends ServiceCallbackBase<WFUser, WFUser> {
    GuestLoginCallback(UserManager manager, Context context, ServiceCallback outerCallback) {
        super(context, outerCallback);
        this.manager = manager;
    }

    final UserManager manager;

    @Override
    public void onSuccess(int messageId, WFUser user) {
        if ( WFApplication.getInstance().hasAdProvider() ) {
            WFApplication.getInstance().getAdProvider().onUserAuthenticated(getContext().getApplicationContext(), user, WFApplication.getInstance().getAnalyticsProvider());
        }
        ServiceLocator.getAnalytics().logCount("flows", "login_screen", "guest", "login_finished", null, "1", null, true);
        callback.onComplete(user);
    }

    @Override
    public void handleResult(int messageId, WFUser result) {
        if (result != null) {

            manager.setCurrentUser(result, true);

            String emailAddress = result.getEmailAddress();
            String secret = UserCenter.getAuthenticationKey(getContext());
            result.setEncodedAuthentication(emailAddress, secret);

            ManagerLocator.getSessionManager().setUser(result);
            if (ManagerLocator.getUserService().isGuestLoginAllowed()) {
                manager.loadCurrentUserData(null, ThreadMode.CurrentThread);
            }
            manager.onUserLoggedIn(result);
            // Guest mode is set last, after onUserLoggedIn, whereas the email flows clear it in
            // onSuccess.
            manager.setGuestMode(true);
        }
    }
}
