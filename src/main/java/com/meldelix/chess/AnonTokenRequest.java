package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Issues the anonymous platform token for a registered device (POST /auth/issueToken with the
 * device's user id and its Android id as the password). The reply is {"token","expires"}.
 */
public class AnonTokenRequest extends BaseApiRequest<JsonObject> {
    public final String userId;
    public final String deviceId;

    public AnonTokenRequest(Context context, String userId, String deviceId, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.userId = userId;
        this.deviceId = deviceId;
    }

    @Override
    public JsonObject parseJsonObject(JsonObject jsonObject) {
        // The reply is handed on as it is.
        return jsonObject;
    }

    @Override
    public NetworkTask<JsonObject>.RequestParams getParameters() {
        return new NetworkTask<JsonObject>.RequestParams() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                return Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/auth/issueToken";
            }

            @Override
            public String isGzipEnabled() {
                JsonObject body = new JsonObject();
                body.addProperty("userId", userId);
                body.addProperty("password", deviceId);
                return body.toString();
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.JSON;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
