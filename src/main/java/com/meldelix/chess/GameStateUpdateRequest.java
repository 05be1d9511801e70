package com.meldelix.chess;

import android.content.Context;

import android.net.Uri;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFUser;
import java.util.Map;

/**
 * Joins the current player to a club (POST /guilds/v2/app/<app id>/guild/<id>/player/<account id>,
 * with the extra parameters in the query), as GuildService.joinGuild does.
 */
public class GameStateUpdateRequest extends BaseApiRequest<JsonObject> {
    public final long guildId;
    public final Map<String, String> params;

    public GameStateUpdateRequest(Context context, long guildId, Map<String, String> params, ResponseCallback2<JsonObject> callback) {
        super(context, callback);
        this.guildId = guildId;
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
                return "POST";
            }

            @Override
            public String executeRequest() {
                WFUser user = ServiceRegistry.getUserManager().getCurrentUser();
                String playerId = user == null ? null : String.valueOf(user.getMeldelixAccountId());
                Uri.Builder builder = Uri.parse(Analytics.getInstance().getString("MeldelixApiUrl", "http://localhost") + "/guilds/v2/app/" + WFApplication.getInstance().getAppId() + "/guild/" + guildId + "/player/" + playerId).buildUpon();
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
