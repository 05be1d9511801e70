/*
 * Applies a playing-now opt-out change locally once the server has accepted it. It writes
 * "playing_now_opt_out" into the extended-data map, stores the map on the user, pushes it through
 * the user centre's updateUserBalance and then forwards success. Failure and progress are only
 * forwarded. The caller's callback may be null.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.Map;

class PlayingNowOptOutCallback extends RequestCallback<Void> {
    final PlayingNowManager navigator;
    final Map extendedData;
    final boolean optOut;
    final WFUser user;
    final RequestCallback callback;
    PlayingNowOptOutCallback(final PlayingNowManager navigator,  final Map extendedData, final boolean optOut, final WFUser user, final RequestCallback callback) {
        this.navigator = navigator;
        this.extendedData = extendedData;
        this.optOut = optOut;
        this.user = user;
        this.callback = callback;
    }
    @Override
    public void onSuccess(int callId, Void aVoid) {
        // Boolean.toString stores "true" or "false". The caller's map is changed in place, and the
        // same instance is set on the user.
        this.extendedData.put("playing_now_opt_out", Boolean.toString(this.optOut));
        this.user.setExtendedData(this.extendedData);
        // Only the extended data is passed here; the three numeric arguments are -1 and the last
        // argument is null.
        ManagerLocator.getUserCenter().updateUserBalance(-1L, -1L, -1L, this.extendedData, null);
        if (this.callback != null) {
            this.callback.onSuccess(callId, aVoid);
        }
    }

    @Override
    public void onFailure(int callId, ApiError errorCode, String errorDescription) {
        if (this.callback != null) {
            this.callback.onFailure(callId, errorCode, errorDescription);
        }
    }

    @Override
    public void onProgress(int callId, int success, int total, boolean started, boolean finished, Void aVoid) {
        if (this.callback != null) {
            this.callback.onProgress(callId, success, total, started, finished, aVoid);
        }
    }
}
