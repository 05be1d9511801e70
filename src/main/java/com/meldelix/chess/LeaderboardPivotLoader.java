/*
 * Loads a page of leaderboard entries around a pivot id: the constructor keeps board, page size
 * and pivot, LeaderboardPivotRequest turns them into query parameters, and the JSON reply is
 * parsed for the same board.
 */
package com.meldelix.chess;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meldelix.wfframework.datamodel.WFLeaderboardResult;

public class LeaderboardPivotLoader extends ServerRequest<WFLeaderboardResult> {

	long pivotId;
	int pageSize;
	String board;

	public LeaderboardPivotLoader(Context context, String board, int pageSize, long pivotId,
			RequestCallback<WFLeaderboardResult> cb) {
		super(context, cb);
		this.pageSize = pageSize;
		this.board = board;
		this.pivotId = pivotId;
	}

	@Override
	protected WFLeaderboardResult parseJsonObject(JsonObject object) {
		return ManagerLocator.getDataParser().parseLeaderboard(object, board, true);
	}

	@Override
	protected TaskParameters createParameters() {
		return new LeaderboardPivotRequest(this);
	}
}
