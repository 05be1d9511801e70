package com.meldelix.chess;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;

/**
 * Reply to MeldelixApiClient's anonymous token request: stores the token and its expiry (sent in
 * seconds, kept in milliseconds) in the "AnonAuth" preferences, keeps the token in the client and
 * loads the experiments for the zid.
 */
class GwfTokenCallback extends RequestCallback<JsonObject> {
    private final MeldelixApiClient client;
    private final SharedPreferences preferences;
    private final String zid;

    GwfTokenCallback(MeldelixApiClient client, SharedPreferences preferences, String zid) {
        this.client = client;
        this.preferences = preferences;
        this.zid = zid;
    }

    @Override
    public void onSuccess(int requestId, JsonObject data) {
        if (data != null && data.has("token") && data.has("expires")) {
            String token = data.get("token").getAsString();
            long expiry = data.get("expires").getAsLong() * 1000;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("token", token);
            editor.putLong("tokenExpiry", expiry);
            editor.commit();
            client.token.set(token);
            WFApplication.getInstance().loadExperiments(zid);
        }
    }

    @Override
    public void onFailure(int requestId, ApiError errorCode, String errorMessage) {
    }
}
