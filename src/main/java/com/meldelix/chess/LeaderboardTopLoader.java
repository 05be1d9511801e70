/*
 * Loads the top entries of a leaderboard: board and count are kept for LeaderboardTopRequest to
 * place in the query, and the JSON reply is parsed into a WFLeaderboardResult for that board.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class LeaderboardTopLoader extends ServerRequest<WFLeaderboardResult> {

	int count;
	String board;

	public LeaderboardTopLoader(Context context, String board, int count, RequestCallback<WFLeaderboardResult> cb) {
		super(context, cb);
		this.count = count;
		this.board = board;
	}

	@Override
	protected TaskParameters createParameters() {
		return new LeaderboardTopRequest(this);
	}

	@Override
	protected WFLeaderboardResult parseJsonObject(JsonObject object) {
		return ManagerLocator.getDataParser().parseLeaderboard(object, board, true);
	}

}
