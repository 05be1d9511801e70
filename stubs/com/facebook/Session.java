// Stand-in for the Facebook SDK (3.x): a login session; every attempt to open one ends as when the user cancels.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(applicationId);
        }
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest(StatusCallback callback) {
            this.callback = callback;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static Session activeSession;

    private final String applicationId;
    private final List<StatusCallback> callbacks = new ArrayList<>();
    private SessionState state = SessionState.CREATED;

    Session(String applicationId) {
        this.applicationId = applicationId;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Nothing is cached: no one has logged in here. */
    public static Session openActiveSessionFromCache(Context context) {
        return null;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getAccessToken() {
        return null;
    }

    public List<String> getPermissions() {
        return Collections.emptyList();
    }

    public Bundle getAuthorizationBundle() {
        return null;
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void open(AccessToken accessToken, StatusCallback callback) {
        cancelLogin(callback);
    }

    public void openForRead(OpenRequest request) {
        cancelLogin(request == null ? null : request.callback);
    }

    public void openForPublish(OpenRequest request) {
        cancelLogin(request == null ? null : request.callback);
    }

    public void requestNewReadPermissions(NewPermissionsRequest request) {
        report(request == null ? null : request.callback, new FacebookOperationCanceledException("User canceled"));
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        report(request == null ? null : request.callback, new FacebookOperationCanceledException("User canceled"));
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void close() {
        setState(SessionState.CLOSED, null, null);
    }

    public void closeAndClearTokenInformation() {
        close();
    }

    private void cancelLogin(StatusCallback requestCallback) {
        final StatusCallback callback = requestCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setState(SessionState.CLOSED_LOGIN_FAILED, callback,
                        new FacebookOperationCanceledException("Log in attempt aborted."));
            }
        });
    }

    private void report(final StatusCallback callback, final Exception exception) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.call(Session.this, state, exception);
                }
            }
        });
    }

    private void setState(SessionState newState, StatusCallback requestCallback, Exception exception) {
        state = newState;
        if (requestCallback != null && !callbacks.contains(requestCallback)) {
            requestCallback.call(this, newState, exception);
        }
        for (StatusCallback callback : new ArrayList<>(callbacks)) {
            callback.call(this, newState, exception);
        }
    }
}
