package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import android.text.TextUtils;
import com.google.gson.JsonObject;
import java.util.List;

/**
 * Maps ids of one social network to the ids of the others (GET /siwf-networkaccount/snid_lookup
 * with the ids and the network they belong to). The reply is keyed by the requested id, each value
 * an object of network id to that network's id.
 */
public class RecommendationsRequest extends BaseApiRequest<JsonObject> {
    public final List<String> ids;
    public final int snid;

    public RecommendationsRequest(Context context, List<String> ids, int snid, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.ids = ids;
        this.snid = snid;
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
                return "GET";
            }

            @Override
            public String executeRequest() {
                return Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/siwf-networkaccount/snid_lookup").buildUpon()
                        .appendQueryParameter("snid", String.valueOf(snid))
                        .appendQueryParameter("ids", TextUtils.join(",", ids))
                        .build().toString();
            }

            @Override
            public String isGzipEnabled() {
                return null;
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
