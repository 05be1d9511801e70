/*
 * On a successful rewards load, shows the reward dialog with the number of Facebook ids and the
 * reward amount; showRewardDialog skips it when either value is zero. Failures and progress
 * updates are ignored.
 */
package com.meldelix.chess;

class InvitesLoadedCallback extends RequestCallback<FacebookRewards> {

    final InviteManager owner;
    InvitesLoadedCallback(InviteManager value) {
        owner = value;
    }

    @Override
    public void onProgress(int id, int size, int currentIndex,
                           boolean success, boolean wasCached, FacebookRewards result) {
        //intentionally left empty
    }

    @Override
    public void onFailure(int id, ApiError error, String message) {
        //intentionally left empty
    }

    @Override
    public void onSuccess(int id, FacebookRewards result) {
        InviteManager.showRewardDialog(result.getFbIds().size(), result.getReward());
    }
}
