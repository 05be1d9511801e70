/*
 * Adds each user of a successful list result to the manager with setCurrentUser(user, false); a
 * null list, a failure and progress reports are all ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class UserListCallback extends RequestCallback<List<WFUser>> {
    UserListCallback(UserManager manager) {
        this.manager = manager;
    }

    final UserManager manager;

    @Override
    public void onSuccess(int messageId, List<WFUser> users) {
        if (users != null) {
            for (WFUser user : users) {
                // False is passed for every user, unlike the true used when one logged-in user is
                // made current.
                manager.setCurrentUser(user, false);
            }
        }
    }

    @Override
    public void onFailure(int messageId, ApiError serverErrorCode, String errorMessage) {
    }

    @Override
    public void onProgress(int messageId, int recordCount, int totalRecords, boolean isComplete,
            boolean isCacheRead, List<WFUser> result) {
    }
}
