/*
 * Adapts a user request to a ResultCallback<Void>. Any failure becomes GoogleAttachUnknownError,
 * with the server code and message in the text. Each progress report completes the callback with
 * null, whatever its values.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

class GoogleAttachUserCallback extends RequestCallback<WFUser> {
    GoogleAttachUserCallback(UserManager manager, ResultCallback<Void> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    final UserManager manager;
    final ResultCallback<Void> callback;

    @Override
    public void onFailure(int messageId, ApiError serverErrorCode, String errorMessage) {
        callback.onError(ServiceErrorCode.GoogleAttachUnknownError, "attach user: " + serverErrorCode + " - " + errorMessage);
    }

    @Override
    public void onProgress(int messageId, int recordCount, int totalRecords, boolean isComplete,
            boolean isCacheRead, WFUser result) {

        callback.onComplete(null);
    }

    @Override
    public void onSuccess(int messageId, WFUser object) {
    }
}
