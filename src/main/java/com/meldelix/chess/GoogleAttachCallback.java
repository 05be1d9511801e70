/*
 * Final step of the Google attach. It reports the outcome to the StatusListener reached through
 * three parent links: user check, token task, then sign-in callback. An error is logged and sent
 * as a message. Completion logs an association for a non-null user, marks accounts changed and
 * calls onStart.
 */
package com.meldelix.chess;

import com.meldelix.core.util.Log;
import com.meldelix.core.util.SocialUtil.SNID;
import com.meldelix.wfframework.datamodel.WFUser;

class GoogleAttachCallback implements ResultCallback<Void> {
    GoogleAttachCallback(GoogleUserCheckCallback parent, WFUser user) {
        this.parent = parent;
        this.user = user;
    }

    final GoogleUserCheckCallback parent;
    final WFUser user;

    @Override
    public void onError(ServiceErrorCode error, String errorMessage) {
        Log.e(UserManager.LOG_TAG, "attach google plus user error: " + error.name() + ", " + errorMessage);
        parent.parent.parent.delegate.onMessage(errorMessage);
    }

    @Override
    public void onComplete(Void object) {
        if (user != null) {
            ServiceLocator.getAnalytics().logAssociation(user.getGoogleId(),
                    SNID.GooglePlus.toString(),
                    SNID.GamesWithFriends.toString(),
                    Long.toString(user.getUserId()),
                    true);
        }
        ManagerLocator.getSessionManager().setAccountsChanged(true);
        parent.parent.parent.delegate.onStart();
    }
}
