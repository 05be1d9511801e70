/*
 * Builds a DELETE to leaderboard/remove_from_board with the opt_user_out flag as its only query
 * parameter. It sends no request body and expects no response body.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class LeaderboardRemoveSpec extends TaskParameters {
    final LeaderboardRemoveRequest request;

    LeaderboardRemoveSpec(LeaderboardRemoveRequest p_Request) {
        super(p_Request);
        this.request = p_Request;
    }

    @Override
    public String getMethod() {
        return "DELETE";
    }

    @Override
    public String getUrl() {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("opt_user_out", this.request.optOutValue);
        return this.request.buildUrlWithParams(
                ServiceLocator.getAppConfig().getString("ServerUrl", "http://localhost"),
                "leaderboard/remove_from_board", params);
    }

    @Override
    public ResponseType getBodyType() {
        return ResponseType.None;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.None;
    }
}
