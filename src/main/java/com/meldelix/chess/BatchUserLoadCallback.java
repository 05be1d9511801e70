/*
 * Completes a batch user fetch started by UserCache.loadUsers. resultUsers already holds the users
 * found locally. On success, a UserCacheFillTask caches the fetched users, appends them to that
 * list and then notifies the listener. Failures go straight to the listener, and progress is
 * ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class BatchUserLoadCallback extends RequestCallback<List<WFUser>> {
    final UserCache cache;
    final UsersLoadListener listener;
    final List resultUsers;

    BatchUserLoadCallback(final UserCache cache, final UsersLoadListener listener, final List resultUsers) {
        this.cache = cache;
        this.listener = listener;
        this.resultUsers = resultUsers;
    }

    @Override
    public void onProgress(int callId, int success, int total, boolean started, boolean finished, List<WFUser> userList) {
    }

    @Override
    public void onFailure(int callId, ApiError errorCode, String errorDescription) {
        if (this.listener != null) {
            this.listener.onFailure(errorCode, errorDescription);
        }
    }

    @Override
    public void onSuccess(int callId, List<WFUser> userList) {
        // Caching and appending run in a background task; the listener is called from that task's
        // onPostExecute, not here.
        new UserCacheFillTask(this, userList).execute(new Void[0]);
    }

}
