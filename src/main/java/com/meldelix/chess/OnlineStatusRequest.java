package com.meldelix.chess;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets whether the user is left off the leaderboards: DELETE leaderboard/remove_from_board with
 * opt_user_out set to the given value. The reply carries nothing.
 */
public class OnlineStatusRequest extends ServerRequestTask<Void> {
    public final boolean optOut;

    public OnlineStatusRequest(Context context, boolean optOut, ResponseCallback2<Void> callback) {
        super(context, callback);
        this.optOut = optOut;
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
                params.put("game_type", getGameType());
                params.put("opt_user_out", String.valueOf(optOut));
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "leaderboard/remove_from_board", params);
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
