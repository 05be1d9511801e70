package com.meldelix.chess;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Deletes the user's finished games from the server's list (DELETE games with game_ids=1,2). The
 * reply carries nothing.
 */
public class DeleteGamesRequest extends ServerRequestTask<Void> {
    public final List<Long> ids;

    public DeleteGamesRequest(Context context, ResponseCallback2<Void> callback, List<Long> ids) {
        super(context, callback);
        this.ids = ids;
    }

    @Override
    public NetworkTask<Void>.RequestParams getParameters() {
        return new NetworkTask<Void>.RequestParams() {
            @Override
            public String getMethod() {
                return "DELETE";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_ids", joinLongs(ids, ","));
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "games", params);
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
