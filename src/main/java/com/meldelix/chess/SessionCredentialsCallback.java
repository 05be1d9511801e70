package com.meldelix.chess;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;

/**
 * Reply to MeldelixApiClient's request for new anonymous credentials: stores the user id and zid
 * in the "AnonAuth" preferences, then logs in with them.
 */
class SessionCredentialsCallback extends RequestCallback<JsonObject> {
    private final MeldelixApiClient client;
    private final SharedPreferences preferences;

    SessionCredentialsCallback(MeldelixApiClient client, SharedPreferences preferences) {
        this.client = client;
        this.preferences = preferences;
    }

    @Override
    public void onSuccess(int requestId, JsonObject data) {
        // Both keys must be present; a reply with only one of them stores nothing.
        if (data != null && data.has("userId") && data.has("zid")) {
            String userId = data.get("userId").getAsString();
            String zid = data.get("zid").getAsString();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("userId", userId);
            editor.putString("zid", zid);
            editor.commit();
            client.loginWithCredentials(userId, zid);
        }
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
    }
}
