package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

/**
 * Decides from the first lookup result whether the current user may attach the Google account. The
 * decision is made in onProgress. onSuccess does nothing.
 */
class GoogleUserLookupCallback extends RequestCallback<List<WFUser>> {
    GoogleUserLookupCallback(UserManager manager, WFUser currentUser,
            ResultCallback<Void> callback) {
        this.manager = manager;
        this.user = currentUser;
        this.callback = callback;
    }

    final UserManager manager;
    final WFUser user;
    final ResultCallback<Void> callback;

    @Override
    public void onFailure(int messageId, ApiError serverErrorCode, String errorMessage) {
        callback.onError(ServiceErrorCode.GoogleAttachUnknownError, "get user failure: " + serverErrorCode + " - " + errorMessage);
    }

    @Override
    public void onProgress(int messageId, int recordCount, int totalRecords, boolean isComplete,
            boolean isCacheRead, List<WFUser> result) {

        // The current user passed to the constructor must be non-null on every branch.
        if (result != null && !result.isEmpty()) {
            // Only the first returned user is considered.
            WFUser googleUser = result.get(0);
            // The ids are compared by their string form.
            if (String.valueOf(user.getUserId()).equals(String.valueOf(googleUser.getUserId()))) {
                callback.onComplete(null);
            } else {
                // A null Google id on the current user means it has no Google account attached.
                if (user.getGoogleId() == null) {
                    // current user not attached, but google account already attached to something else
                    callback.onError(ServiceErrorCode.GoogleAlreadyAttachedCurrentNot,
                            "current user not attached, but google account already attached to something else");
                } else {
                    // current user is already attached to something else
                    callback.onError(ServiceErrorCode.GoogleAlreadyAttachedCurrentAttached,
                            "current user is already attached to something else");
                }
            }
        } else {
            // With a null or empty result, the attach goes ahead only if the current user has no
            // Google id.
            if (user.getGoogleId() != null) {
                // no user for google id, current user is already attached to a different google user
                callback.onError(ServiceErrorCode.GoogleNotMatch, "current user already attached to a different account");
            } else {
                // no user for google id, no current google user, do the attach
                manager.refreshLinkedAccounts(callback);
            }
        }
    }

    @Override
    public void onSuccess(int messageId, List<WFUser> object) {
    }
}
