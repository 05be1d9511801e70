/*
 * Passes a lookup result on to a delegate, and errors go straight to the delegate. A null delegate
 * silently drops both outcomes.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

/** Logs the Facebook link of the returned user before passing it on. */
class FacebookLinkCallback implements ServiceCallback {
    final UserManager manager;
    final ServiceCallback delegate;

    FacebookLinkCallback(UserManager manager, final ServiceCallback delegate) {
        this.manager = manager;
        this.delegate = delegate;
    }

    public void onComplete(Object result) {
        WFUser facebookUser = (WFUser) result;
        logFacebookLink(facebookUser);
    }

    public void onError(ErrorCode errorCode, String errorMessage) {
        if (delegate != null) {
            delegate.onError(errorCode, errorMessage);
        }
    }

    public void logFacebookLink(final WFUser user) {
        if (user != null && user.hasValidFacebookId()) {
            // The arguments run from Facebook id to user id, the mirror of the order used in
            // ErrorRelayCallback.
            ServiceLocator.getAnalytics().logAssociation(user.getFacebookId(),
                    Integer.toString(1),
                    Integer.toString(22),
                    Long.toString(user.getUserId()),
                    true);
        }
        if (delegate != null) {
            delegate.onComplete(user);
        }
    }
}
