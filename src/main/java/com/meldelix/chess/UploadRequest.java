package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import com.google.gson.JsonObject;

/**
 * Saves the current player's profile data (PUT /profile/v1/profiles/<account id> with the JSON
 * object as the body). The reply carries nothing.
 */
public class UploadRequest extends BaseApiRequest<Void> {
    public final JsonObject data;

    public UploadRequest(Context context, JsonObject data, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.data = data;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new NetworkTask<Void>.RequestParams() {
            @Override
            public String getMethod() {
                return "PUT";
            }

            @Override
            public String executeRequest() {
                return Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/profile/v1/profiles/" + Uri.encode(String.valueOf(ServiceRegistry.getUserManager().getCurrentUser().getMeldelixAccountId()));
            }

            @Override
            public String isGzipEnabled() {
                return data.toString();
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.JSON;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.None;
            }
        };
    }
}
