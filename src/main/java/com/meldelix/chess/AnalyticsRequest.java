package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Loads a club conversation (GET /conversation/<id>, with the club action and the extra
 * parameters in the query), as GuildService.getConversation does.
 */
public class AnalyticsRequest extends BaseApiRequest<JsonObject> {
    public final String conversationId;
    public final String clubAction;
    public final Map<String, String> params;

    public AnalyticsRequest(Context context, String conversationId, String clubAction, Map<String, String> params, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.conversationId = conversationId;
        this.clubAction = clubAction;
        this.params = params;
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
                Uri.Builder builder = Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/conversation/" + Uri.encode(conversationId) + "").buildUpon();
                if (clubAction != null) {
                    builder.appendQueryParameter("action", clubAction);
                }
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        builder.appendQueryParameter(param.getKey(), param.getValue());
                    }
                }
                return builder.build().toString();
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
