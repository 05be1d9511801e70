package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the page of a leaderboard around a user (GET leaderboard/pivot.json with board, pivot_id
 * and page_size).
 */
public class LeaderboardRequest extends ServerRequestTask<WFLeaderboardResult> {
    public final String board;
    public final int pageSize;
    public final long pivotId;

    public LeaderboardRequest(Context context, String board, int pageSize, long pivotId, ResponseCallback2<WFLeaderboardResult> callback) {
        super(context, callback);
        this.board = board;
        this.pageSize = pageSize;
        this.pivotId = pivotId;
    }

    @Override
    public WFLeaderboardResult parseJsonObject(JsonObject jsonObject) {
        return AppServices2.getServerJsonParser().parseLeaderboard(jsonObject, board, true);
    }

    @Override
    public NetworkTask<WFLeaderboardResult>.RequestParams getParameters() {
        return new NetworkTask<WFLeaderboardResult>.RequestParams() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<>();
                params.put("game_type", getGameType());
                putIfNotNull(params, "board", board);
                params.put("pivot_id", String.valueOf(pivotId));
                params.put("page_size", String.valueOf(pageSize));
                return buildUrl(Analytics.getInstance().getString("ServerUrl", "http://localhost"), "leaderboard/pivot.json", params);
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
