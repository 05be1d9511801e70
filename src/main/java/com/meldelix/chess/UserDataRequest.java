/*
 * GET to user_data with one query parameter, game_type, taken from the loader's getGameType, with
 * no body and a JSON reply.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class UserDataRequest extends TaskParameters {

	final UserDataLoader request;

	UserDataRequest(UserDataLoader request) {
		super(request);
		this.request = request;
	}

	@Override
	public String getUrl() {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("game_type", request.getGameType());
		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
		return request.buildUrlWithParams(baseUrl, "user_data", queryParams);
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
