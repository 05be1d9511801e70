package com.meldelix.chess;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * GET request to users/user_stats for the loader's users, sent as one comma separated user_ids.
 */
class UserStatsParams extends TaskParameters {

	final UserStatsLoader request;

	UserStatsParams(UserStatsLoader request) {
		super(request);
		this.request = request;
	}

	@Override
	public String getUrl() {
		HashMap<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("user_ids", TextUtils.join(",", request.userIds));
		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
		return request.buildUrlWithParams(baseUrl, "users/user_stats", queryParams);
	}

	@Override
	public String getMethod() {
		return "GET";
	}

	@Override
	public ResponseType getBodyType() {
		return null;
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
