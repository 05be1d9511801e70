/*
 * Result of a join request from ClubsListAdapter. On success it forwards the club to the optional
 * caller callback, logs, and posts a ClubJoinedEvent on the default EventBus for other
 * subscribers. Failures are ignored.
 */
package com.meldelix.chess;

import de.greenrobot.event.EventBus;

import android.util.Log;

import com.google.gson.JsonObject;

class JoinClubCallback implements GameResultListener {
    final ClubsListAdapter adapter;
    final GameResultListener callback;

    JoinClubCallback(ClubsListAdapter adapter, GameResultListener callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiError errorCode, String errorString, JsonObject errorDetails) {
    }

    @Override
    public void onGame(GuildInfo guild) {
        // The caller's callback may be null; the event is posted either way.
        if (callback != null) {
            callback.onGame(guild);
        }
        Log.d("ChessClubsList", "joined guild successfully!");
        EventBus.getDefault().post(new ClubJoinedEvent());
    }
}
