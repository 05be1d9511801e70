/*
 * Completes a single-user fetch started by UserCache.loadUser. On success, the first user in the
 * list is cached and passed to the listener; a null or empty list passes null. Failures are
 * forwarded, and progress is ignored.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.List;

class UserLoadCallback2 extends RequestCallback<List<WFUser>> {
    final UserCache cache;
    final UserLoadListener listener;

    UserLoadCallback2(final UserCache cache, final UserLoadListener listener) {
        this.cache = cache;
        this.listener = listener;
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
        WFUser user = null;
        if (userList != null && !userList.isEmpty()) {
            // Only the first element is used; any further users in the list are neither cached nor
            // reported.
            user = userList.get(0);
            this.cache.userLruCache.put(user.getUserId(), user);
        }
        if (this.listener != null) {
            this.listener.onUserLoaded(user);
        }
    }
}
