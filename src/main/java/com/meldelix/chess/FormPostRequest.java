package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Takes a player out of a club conversation (DELETE /conversation/<id>/participant/<zid>, with
 * the extra parameters in the query), as GuildService.leaveConversation does.
 */
public class FormPostRequest extends BaseApiRequest<JsonObject> {
    public final String conversationId;
    public final String zid;
    public final Map<String, String> params;

    public FormPostRequest(Context context, String conversationId, String zid, Map<String, String> params, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.conversationId = conversationId;
        this.zid = zid;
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
                return "DELETE";
            }

            @Override
            public String executeRequest() {
                Uri.Builder builder = Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/conversation/" + Uri.encode(conversationId) + "/participant/" + zid).buildUpon();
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
