/*
 * GET to users/<id>/edit for the UserByIdLoader's userId, with game_type as the only query
 * parameter, no body and a JSON reply.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class UserEditRequest extends TaskParameters {

	final UserByIdLoader request;

	UserEditRequest(UserByIdLoader request) {
		super(request);
		this.request = request;
	}

	@Override
	public String getUrl() {
		Map<String, String> queryParams = new HashMap<String, String>();
		queryParams.put("game_type", request.getGameType());
		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
		// The id is concatenated into the path in decimal, so userId 42 gives the path
		// users/42/edit.
		return request.buildUrlWithParams(baseUrl, "users/" + request.userId + "/edit", queryParams);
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
