/*
 * Reacts to the Facebook request dialog opened by InviteManager. onData collects the chosen
 * recipients, sends them to the server (InviteSentCallback records them once that call succeeds),
 * removes them from the manager's shared friendIds pool and logs tracking events. In offline mode
 * it then reopens the dialog for the next batch; otherwise it finishes the activity. onClose and
 * onFinish log a cancel, may open the abandonment dialog, finish the activity and reshuffle the
 * pool.
 */
package com.meldelix.chess;

import android.content.Intent;
import android.os.Bundle;

import com.meldelix.wfframework.ui.multifbinvite.MFSAbandonmentDialog;
import com.meldelix.wfframework.ui.multifbinvite.MFSBlankActivity;

import java.util.ArrayList;
import java.util.List;

class InviteDialogListener implements BundleCallback {
    final InviteManager owner;
    final MFSBlankActivity activity;
    final long userId;
    /**
     * The batch offered in this dialog; only its size is used, for the cancel event.
     */
    final List friendIds;

    InviteDialogListener(InviteManager value0, MFSBlankActivity value1, long value2, List value3) {
        owner = value0;
        activity = value1;
        userId = value2;
        friendIds = value3;
    }

    @Override
    public void onOpen() {
        //intentionally left empty
    }

    @Override
    public void onData(Bundle data) {
        // Sized to the bundle because the recipients are a subset of its keys.
        List<String> invitedFriends = new ArrayList<String>(data.size());

        // recipients are stored under keys starting with "to["
        for (String key : data.keySet()) {
            if (key.startsWith("to[")) {
                String fbId = data.getString(key);
                invitedFriends.add(fbId);
            }
        }

        // The send runs on a background thread, and the pool is trimmed right afterwards without
        // waiting for the reply, so these friends leave this session's pool whatever the server
        // answers.
        ManagerLocator.getApiClient().sendInvites(activity, userId, invitedFriends, new InviteSentCallback(this, invitedFriends), ThreadMode.BackgroundThread);
        //remove all friends that have been invited
        if (owner.friendIds != null) {
            owner.friendIds.removeAll(invitedFriends);
        }

        logInviteEvent("send", invitedFriends.size());

        String profileId = ServiceLocator.getFacebookService().getPlayerProfile().getId();

        for (String friend : invitedFriends) {
            ServiceLocator.getTracker().trackInviteEvent(profileId, "invite", friend, "facebook", "bulk_invites", false);
            ServiceLocator.getTracker().trackInviteEvent(profileId, friend, "request", "invite",
                    "non_app_user", activity.getTrackScreen(), null, true);
        }

        logNonAppInvites(invitedFriends);

        if (WFApplication.getInstance().isOfflineModeEnabled()) {
            // Another batch is offered only while friends remain and the suggested-friends request
            // path is off; otherwise the flow ends.
            if (owner.friendIds.size() > 0 && !owner.isFriendsListEnabled()) {
                owner.showInviteDialog(activity);
            }
            else {
                activity.finish();
            }
        }
        else {
            activity.finish();
        }
    }

    @Override
    public void onClose() {
        onFinish();
    }

    @Override
    public void onFinish() {
        // Reports the number of friends offered in this batch, since none of them were sent.
        logInviteEvent("cancel", friendIds.size());
        //show abandonment dialog if they haven't reached the request view limit
        if (InviteManager.isUnderDailyLimit(activity)) {
            Intent intent = new Intent(activity, MFSAbandonmentDialog.class);
            intent.putExtra("mfsabandonmentztrackscreenextra", activity.getTrackScreen());
            activity.startActivity(intent);
        }

        activity.finish();
        // Shuffling means the next dialog offers a different leading slice of the remaining
        // friends.
        owner.shuffleFriendIds();
    }

    private void logInviteEvent(String eventName, int numRecipients) {
        // The first number is the stored dialog view count at the time of the event.
        ServiceLocator.getTracker().trackEvent("flows", "fb_requests", "bulk_invites", "request_dialog", eventName,
                                               Integer.toString(InviteManager.getRequestViews(activity)),
                                               Integer.toString(numRecipients), "", false);
    }

    private void logNonAppInvites(List<String> list) {
        for (String id : list) {
            ServiceLocator.getTracker().trackEvent(Long.toString(userId), id, "facebook", "invite", "non_app_user", false);
        }
    }
}
