/*
 * Receives the server's answer to resolving a user from a Google Plus token. A found user is
 * tracked as a login, the data manager is reset and GoogleUserFoundRunnable is posted; errors post
 * GoogleUserErrorRunnable with the error code.
 */
package com.meldelix.chess;

import com.meldelix.core.util.SocialUtil;
import com.meldelix.wfframework.datamodel.WFUser;

class GooglePlusUserCallback implements ServiceCallback<WFUser> {
    final GooglePlusTokenTask task;

    GooglePlusUserCallback(GooglePlusTokenTask task) {
        this.task = task;
    }

    @Override
    public void onComplete(WFUser result) {
        this.onUserResolved(result);
    }

    @Override
    public void onError(ErrorCode code, String description) {
        if (this.task.fragment.getActivity() != null && this.task.fragment.isAdded()) {
            this.task.fragment.logStatus("error on check for google user - " + code + " - " + description);
            ThreadUtils.runOnUiThread(new GoogleUserErrorRunnable(this, code));
        }
    }

    public void onUserResolved(WFUser result) {
        if (this.task.fragment.getActivity() != null && this.task.fragment.isAdded()) {
            // A null user is routed through onError as UnexpectedFailure, which, not being
            // UserNotFound, makes the posted runnable reset the login flow.
            if (result == null) {
                this.onError(ErrorCode.UnexpectedFailure,
                    this.task.fragment.getResourceString(StringIds.error_message_remote_service_command_unknown_error));
            } else {
                ServiceLocator.getTracker().trackLogin(Long.toString(result.getUserId()), SocialUtil.SNID.GooglePlus.toString(), "0", "0", true);
                ManagerLocator.getDataManager().reset();
                ThreadUtils.runOnUiThread(new GoogleUserFoundRunnable(this));
            }
        }
    }
}
