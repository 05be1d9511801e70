package com.meldelix.chess;

import com.google.gson.JsonObject;

class ClubJoinResultCallback extends RequestCallback<JsonObject> {

    final ClubJoinByNameListener joinListener;
    final GuildInfo guild;

    ClubJoinResultCallback(ClubJoinByNameListener joinListener, GuildInfo guild) {
        this.joinListener = joinListener;
        this.guild = guild;
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
        if (joinListener.listener != null) {
            joinListener.listener.onFailure(errorCode, errorMessage, null);
        }
    }

    @Override
    public void onProgress(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject data) {
        // After a join, posts the announcement with tag playerJoined and no listener, so a failed
        // announcement is not reported.
        joinListener.clubManager.announceJoin(guild.getGuildIdString(),
                joinListener.user.getName(), joinListener.user.getMeldelixAccountId(),
                "playerJoined", null);

        // With a listener, the refreshed club is reported through DelegatingResultCallback.
        // Without one, a plain refresh runs.
        if (joinListener.listener != null) {
            joinListener.clubManager.refreshUserClub(new DelegatingResultCallback(this));
        } else {
            joinListener.clubManager.refreshCurrentClub();
        }
    }
}
