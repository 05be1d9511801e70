/*
 * Checks the user returned for the Google token before attaching. The attach proceeds only when no
 * user came back or that user is the current one; otherwise the listener is told the Google
 * account belongs to another user. Request failures are logged and their server message is
 * forwarded.
 */
package com.meldelix.chess;

import com.meldelix.core.util.Log;
import com.meldelix.wfframework.datamodel.WFUser;

class GoogleUserCheckCallback extends RequestCallback<WFUser> {
    GoogleUserCheckCallback(GoogleTokenFetchTask parent) {
        this.parent = parent;
    }

    final GoogleTokenFetchTask parent;

    @Override
    public void onFailure(int messageId, ApiError serverErrorCode, String errorMessage) {
        Log.e(UserManager.LOG_TAG, "error checking Google plus user");
        parent.parent.delegate.onMessage(errorMessage);
    }

    @Override
    public void onProgress(int messageId, int recordCount, int totalRecords, boolean isComplete,
            boolean isCacheRead, WFUser result) {
    }

    @Override
    public void onSuccess(int messageId, WFUser user) {
        // For example, a returned id of 42 with a current id of 42, or a null user, both attach;
        // id 7 against 42 is rejected.
        if (user == null || user.getUserId() == ManagerLocator.getUserService().getCurrentUserId()) {
            ManagerLocator.getUserService().attachGooglePlus(new GoogleAttachCallback(this, user));
        } else {
            Log.w(UserManager.LOG_TAG, "google plus account already attached to another GwF account");
            parent.parent.delegate.onMessage(parent.parent.context.getString(R.string.error_message_google_attach_failed_already_attached_to_user));
        }
    }
}
