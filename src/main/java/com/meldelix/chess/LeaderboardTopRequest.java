/*
 * GET to leaderboard/top.json built from the loader's board and count, with no body and a JSON
 * reply.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class LeaderboardTopRequest extends TaskParameters {

	final LeaderboardTopLoader request;

	LeaderboardTopRequest(LeaderboardTopLoader request) {
		super(request);
		this.request = request;
	}

	@Override
	public String getUrl() {
		Map<String, String> queryParams = new HashMap<String, String>();
		// A null board leaves the key out while count is always sent, so board null and count 10
		// yield only count=10.
		if (request.board!=null) {
			queryParams.put("board", request.board);
		}
		queryParams.put("count", String.valueOf(request.count));
		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
		return request.buildUrlWithParams(baseUrl, "leaderboard/top.json", queryParams);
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
