/*
 * GET to users with id and/or name as query parameters, taken from the UserLookupLoader, with no
 * body and a JSON reply.
 */
package com.meldelix.chess;

import java.util.HashMap;

class UserLookupRequest extends TaskParameters {

	final UserLookupLoader request;

	UserLookupRequest(UserLookupLoader request) {
		super(request);
		this.request = request;
	}

	@Override
	public String getUrl() {
		HashMap<String, String> queryParams = new HashMap<String, String>();

		// Only positive ids are sent: userId 7 adds id=7, while 0 or the -1 set by the name
		// constructor adds nothing; if both keys are skipped the query is empty.
		if (request.userId > 0) {
			// User Id
			request.putIfNotNull(queryParams, "id", String.valueOf(request.userId));
		}

		if (request.name != null) {
			// Username
			request.putIfNotNull(queryParams, "name", request.name);
		}

		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
		return request.buildUrlWithParams(baseUrl, "users", queryParams);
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
