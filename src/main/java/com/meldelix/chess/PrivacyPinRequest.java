package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Asks the platform API for the player's privacy-portal pin (POST /privacy/v1/pin with the
 * account id). The reply is {"status_code":0,"data":{"pin":...}}, or carries "error_data".
 */
public class PrivacyPinRequest extends BaseApiRequest<JsonObject> {
    public final String accountId;

    public PrivacyPinRequest(Context context, String accountId, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.accountId = accountId;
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
                return Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/privacy/v1/pin";
            }

            @Override
            public String isGzipEnabled() {
                JsonObject body = new JsonObject();
                body.addProperty("accountId", accountId);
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
