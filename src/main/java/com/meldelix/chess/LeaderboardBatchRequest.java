/*
 * Fetches several leaderboards in one GET and turns the JSON object reply into a
 * WFLeaderboardBatchResult. getParameters builds the URL from the ids and names lists plus the
 * ServerUrl setting. parseJsonObject treats every top-level key as a board name whose object is
 * parsed by ServiceRegistry, except "boards_played", which is read as a map of board id to count.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFLeaderboardBatchResult;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardBatchRequest extends ServerRequestTask<WFLeaderboardBatchResult> {
    public List<Long> boardIds;
    public List<String> boardNames;

    public LeaderboardBatchRequest(Context c, List<Long> boardIds, List<String> boardNames, ResponseCallback2<WFLeaderboardBatchResult> sc) {
        super(c, sc);
        this.boardIds = boardIds;
        this.boardNames = boardNames;
    }

    public Map<Long, Integer> parseBoardsPlayed(JsonObject json) {
        // Each key must be a numeric string, or Long.valueOf throws NumberFormatException; each
        // value is read with getAsInt.
        if (json == null) return null;
        Map<Long, Integer> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            map.put(Long.valueOf(e.getKey()), e.getValue().getAsInt());
        }
        return map;
    }

    @Override
    public WFLeaderboardBatchResult parseJsonObject(JsonObject obj){
        List<WFLeaderboardResult> results = new ArrayList<>();
        // Stays null when the reply has no boards_played key.
        Map<Long, Integer> boardsPlayed = null;
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            String key = e.getKey();
            // Matched case-insensitively; every other key's value must be a JSON object or
            // getAsJsonObject throws.
            if ("boards_played".equalsIgnoreCase(key)) {
                boardsPlayed = parseBoardsPlayed(e.getValue().getAsJsonObject());
                continue;
            }
            // The key is passed as the board name, so results follow the reply's key order.
            results.add(ServiceRegistry.getInstance().parseLeaderboardResult(e.getValue().getAsJsonObject(), key, false));
        }
        return new WFLeaderboardBatchResult(results, boardsPlayed);
    }

    @Override
    public NetworkTask<WFLeaderboardBatchResult>.RequestParams getParameters() {
        return new RequestParams() {

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String executeRequest() {
                Map<String, String> params = new HashMap<String,String>();
                if (boardIds != null) {
                    // Ids and names are independent, so both parameters may be sent together, each
                    // as one comma-joined value.
                    params.put("ids", joinLongs(boardIds, ","));
                }
                if (boardNames != null) {
                    params.put("boards", joinStrings(boardNames, ","));
                }
                // Sent on every request, whatever lists are set.
                params.put("check_existence", "true");

                return buildUrl(AnalyticsTracker.getInstance().getString("ServerUrl", "http://localhost"), "leaderboard/batch.json", params);
            }

            @Override
            public String isGzipEnabled() {
                return null;
            }

            @Override
            public NetworkTask.ResponseType getBodyType() {
                // No request body, matching the GET method.
                return NetworkTask.ResponseType.None;
            }

            @Override
            public NetworkTask.ResponseType getResponseType() {
                return NetworkTask.ResponseType.JSON;
            }
        };
    }
}
