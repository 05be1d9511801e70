/*
 * Requests the top entries of a leaderboard from the server. getParameters supplies a
 * LeaderboardRequestSpec that builds the GET URL from board and count, and parseJsonObject turns
 * the JSON reply into a WFLeaderboardResult through the shared server parser.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class LeaderboardRequest2 extends ServerRequestTask<WFLeaderboardResult>
{
    public int count;
    public String board;

    public LeaderboardRequest2(final Context context, final String board, final int count, final ResponseCallback2<WFLeaderboardResult> responseCallback) {
        super(context, responseCallback);
        this.count = count;
        this.board = board;
    }

    /**
     * Static accessors that LeaderboardRequestSpec uses to read this request's fields.
     */
    public static String getBoard(final LeaderboardRequest2 request) {
        return request.board;
    }

    public static int getCount(final LeaderboardRequest2 request) {
        return request.count;
    }

    @Override
    public NetworkTask<WFLeaderboardResult>.RequestParams getParameters() {
        return new LeaderboardRequestSpec(this);
    }

    @Override
    public WFLeaderboardResult parseJsonObject(final JsonObject jsonObject) {
        // Passes the same board name that was sent in the query, together with a fixed true flag,
        // to the shared parser.
        return AppServices2.getServerJsonParser().parseLeaderboard(jsonObject, this.board, true);
    }
}
