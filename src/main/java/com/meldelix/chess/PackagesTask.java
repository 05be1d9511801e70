/*
 * Builds the GET for packages, with game_type taken from the parent. There is no body, and a JSON
 * array reply is expected.
 */
package com.meldelix.chess;

import java.util.HashMap;
import java.util.Map;

class PackagesTask extends TaskParameters {
	final PackagesRequest parent;
	
	PackagesTask(PackagesRequest parent) {
		super(parent);
		this.parent = parent;
	}
	
	@Override
	public String getUrl() {
		String baseUrl = ServiceLocator.getConfig().getString("ServerUrl", "http://localhost");
		String path = "packages";
		
		Map<String,String> query = new HashMap<String,String>();
		// getGameType is inherited by the parent request rather than passed in.
		query.put("game_type", parent.getGameType());
		
		return parent.buildUrlWithParams(baseUrl, path, query);
	}
	
	@Override
	public ResponseType getResponseType() {
		return ResponseType.JSONArray;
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
	public String getMethod() {
		return "GET";
	}
}
