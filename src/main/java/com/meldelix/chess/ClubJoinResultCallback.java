/*
 * Finishes a join by name. On success it posts a "playerJoined" message to the guild's
 * conversation, with the user's name and account id, before refreshing club state. Errors go to
 * the original ClubInfoCallback when one exists.
 */
package com.meldelix.chess;

import com.google.gson.JsonObject;

class ClubJoinResultCallback extends ServiceRequestCallback<JsonObject> {

    final ClubJoinByNameListener joinListener;
    final ChessGuild guild;

    ClubJoinResultCallback(ClubJoinByNameListener joinListener, ChessGuild guild) {
        this.joinListener = joinListener;
        this.guild = guild;
    }

    @Override
    public void onError(int requestId, ServiceErrorCode errorCode, String errorMessage) {
        if (joinListener.listener != null) {
            joinListener.listener.onError(errorCode, errorMessage, null);
        }
    }

    @Override
    public void onPartialResult(int requestId, int total, int complete, boolean indeterminate,
            boolean determinate, JsonObject params) {
    }

    @Override
    public void onSuccess(int requestId, JsonObject data) {
        joinListener.clubManager.postJoinMessage(guild.getConversationId(),
                joinListener.user.getName(), joinListener.user.getMeldelixAccountId(),
                "playerJoined", null);

        // With a listener, club extended data is synced through a DelegatingResultCallback that
        // wraps this object. Without one, only refreshClubData runs.
        if (joinListener.listener != null) {
            joinListener.clubManager.syncClubExtendedData(new DelegatingResultCallback(this));
        } else {
            joinListener.clubManager.refreshClubData();
        }
    }
}
