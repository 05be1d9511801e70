/*
 * GET to leaderboard/pivot.json whose query comes from the loader's board, pivotId and pageSize
 * fields, with no body and a JSON reply.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class LeaderboardPivotRequest extends TaskParameters {

	final LeaderboardPivotLoader request;

	LeaderboardPivotRequest(LeaderboardPivotLoader request) {
		super(request);
		this.request = request;
	}

	@Override
	public String getUrl() {
		Map<String, String> queryParams = new HashMap<String, String>();
		// board is optional: when null the key is left out, while pivot_id and page_size are
		// always sent, so board "weekly", pivotId 99 and pageSize 20 give board=weekly,
		// pivot_id=99 and page_size=20.
		if (request.board!=null) {
			queryParams.put("board", request.board);
		}
        queryParams.put("pivot_id", String.valueOf(request.pivotId));
        queryParams.put("page_size", String.valueOf(request.pageSize));
		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
        return request.buildUrlWithParams(baseUrl, "leaderboard/pivot.json", queryParams);
	}

	@Override
	public String getMethod() {
		return "GET";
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
		return ResponseType.JSON;
	}


}
