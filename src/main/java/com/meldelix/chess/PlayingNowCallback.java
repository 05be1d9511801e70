/*
 * Delivers the friends list that PlayingNowManager.fetchPlayingNow requests back to that manager.
 * On success it stores a copy as the manager's users, resets its refresh count to 0 and reloads
 * page 1, then posts an EmptyMarkerF event. Progress and failure reports do nothing.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import com.meldelix.wfframework.datamodel.WFUser;

import java.util.ArrayList;
import java.util.List;

class PlayingNowCallback extends RequestCallback<List<WFUser>> {
    final PlayingNowManager owner;
    PlayingNowCallback(PlayingNowManager owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int rowRetrieved, int totalRows, int numUpdates, boolean isUpdateReceived, boolean isFullUpdate, List<WFUser> result) {

    }

    @Override
    public void onSuccess(int taskId, List<WFUser> result) {
        synchronized(this) {
            owner.refreshCount = 0;
            // Copies the result, so later changes to the caller's list do not reach the manager.
            owner.users = new ArrayList<WFUser>(result);
            owner.reloadPage();
        }
        EventBus.getDefault().post(new EmptyMarkerF());
    }

    @Override
    public void onFailure(int taskId, ApiError errorCode,
            String errorMessage) {

    }
}
