package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFRemoteServiceSyncResult;
import java.util.HashMap;
import java.util.Map;

/**
 * Syncs one game (GET games/<id>): the reply has the sync shape, parsed for the current user.
 */
public class RemoteSyncRequest extends ServerRequestTask<WFRemoteServiceSyncResult> {
    public final long gameId;

    public RemoteSyncRequest(Context context, long gameId, ResponseCallback2<WFRemoteServiceSyncResult> callback) {
        super(context, callback);
        this.gameId = gameId;
    }

    @Override
    public WFRemoteServiceSyncResult parseJsonObject(JsonObject jsonObject) {
        // requestId is the current user id that dispatchAuthenticated attached.
        return AppServices2.getServerJsonParser().parseRemoteSyncResult(jsonObject, requestId);
    }

    @Override
    public boolean shouldSendDeauthBroadcast() {
        // Game polls never force a logout.
        return false;
    }

    @Override
    public NetworkTask<WFRemoteServiceSyncResult>.RequestParams getParameters() {
        return new NetworkTask<WFRemoteServiceSyncResult>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "games/" + gameId, params);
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
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
