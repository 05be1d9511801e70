/*
 * Supplies the HTTP details for one LeaderboardRequest2: a GET with no request body, expecting a
 * JSON response, to the leaderboard/top.json path under the configured server URL.
 */
package com.meldelix.chess;

import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardRequestSpec extends NetworkTask<WFLeaderboardResult>.RequestParams
{
    public final LeaderboardRequest2 request;

    public LeaderboardRequestSpec(final LeaderboardRequest2 outer) {
        // RequestParams is an inner class of NetworkTask, so this qualified super call makes the
        // request the enclosing instance of the new spec.
        outer.super();
        this.request = outer;
    }

    @Override
    public String executeRequest() {
        final Map<String, String> queryParams = new HashMap<String, String>();
        // board is optional and is left out when null, while count is always sent. Example: board
        // "weekly" with count 10 adds board=weekly and count=10.
        if (LeaderboardRequest2.getBoard(this.request) != null) {
            queryParams.put("board", LeaderboardRequest2.getBoard(this.request));
        }
        queryParams.put("count", String.valueOf(LeaderboardRequest2.getCount(this.request)));
        // Falls back to a local default when ServerUrl has no configured value.
        return this.request.buildUrl(ConfigManager.getInstance().getString("ServerUrl", "http://localhost"), "leaderboard/top.json", queryParams);
    }

    @Override
    public NetworkTask.ResponseType getBodyType() {
        return NetworkTask.ResponseType.None;
    }

    @Override
    public NetworkTask.ResponseType getResponseType() {
        return NetworkTask.ResponseType.JSON;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String isGzipEnabled() {
        return null;
    }
}
