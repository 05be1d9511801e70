package com.meldelix.chess;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an action in a game (POST games/<id>/actions): the client time and version, the move and
 * action types and their data go in the query, with any extra parameters.
 */
public class GameResultRequest extends ServerRequestTask<Void> {
    public final long gameId;
    public final String clientTime;
    public final String clientVersion;
    public final String moveType;
    public final String actionType;
    public final String data;
    public final Map<String, String> extraParams;

    public GameResultRequest(Context context, long gameId, String clientTime, String clientVersion, String moveType, String actionType, String data, Map<String, String> extraParams, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.gameId = gameId;
        this.clientTime = clientTime;
        this.clientVersion = clientVersion;
        this.moveType = moveType;
        this.actionType = actionType;
        this.data = data;
        this.extraParams = extraParams;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new NetworkTask<Void>.RequestParams() {
            @Override
            public String getMethod() {
                return "POST";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                if (extraParams != null) {
                    params.putAll(extraParams);
                }
                params.put("game_type", getGameType());
                putIfNotNull(params, "client_time", clientTime);
                putIfNotNull(params, "client_version", clientVersion);
                putIfNotNull(params, "move_type", moveType);
                putIfNotNull(params, "action_type", actionType);
                putIfNotNull(params, "data", data);
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "games/" + gameId + "/actions", params);
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                return NetworkTask.ResponseType.None;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.None;
            }
        };
    }
}
